// Stand-in for Minecraft's KeyEvent (the game is not served here): a GLFW key press.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
