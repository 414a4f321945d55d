// Stand-in for Minecraft's MouseHandler (the game is not served here): cursor position and mouse grab.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {

    private final Window window;
    private double xpos;
    private double ypos;
    private boolean mouseGrabbed;

    public MouseHandler(Window window) {
        this.window = window;
    }

    /** In window pixels. */
    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void setPosition(double x, double y) {
        xpos = x;
        ypos = y;
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }

    /** Locks and hides the cursor for play. */
    public void grabMouse() {
        setGrabbed(true, GLFW.GLFW_CURSOR_DISABLED);
    }

    public void releaseMouse() {
        setGrabbed(false, GLFW.GLFW_CURSOR_NORMAL);
    }

    /** Either way the cursor is moved to the middle of the window, as the game does. */
    private void setGrabbed(boolean grabbed, int cursorMode) {
        mouseGrabbed = grabbed;
        xpos = window.getScreenWidth() / 2.0;
        ypos = window.getScreenHeight() / 2.0;
        if (window.handle() != 0L) {
            GLFW.glfwSetCursorPos(window.handle(), xpos, ypos);
            GLFW.glfwSetInputMode(window.handle(), GLFW.GLFW_CURSOR, cursorMode);
        }
    }
}
