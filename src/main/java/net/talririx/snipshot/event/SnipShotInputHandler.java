/*
 * Polls the SnipShot key mappings at the end of every client tick, routes each press to
 * SnipShotActions, then advances the toast queue.
 */
package net.talririx.snipshot.event;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.talririx.snipshot.overlay.ToastManager;
import net.talririx.snipshot.render.GlfwWindow;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Polls key presses each client tick.
 */
public final class SnipShotInputHandler {

    private SnipShotInputHandler() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(SnipShotInputHandler::onEndClientTick);
    }

    private static void onEndClientTick(Minecraft client) {
        // Loops so that every press queued this tick is handled. Holding either Control key with
        // the screenshot key starts a snip instead, which reaches that action even while SNIP_KEY
        // is unbound.
        while (SnipShotKeybinds.SCREENSHOT_KEY.consumeClick()) {
            if (isControlHeld()) {
                SnipShotActions.startSnip();
            } else {
                SnipShotActions.takeScreenshot();
            }
        }

        while (SnipShotKeybinds.SNIP_KEY.consumeClick()) {
            SnipShotActions.startSnip();
        }

        // Called every tick, whether or not a key was pressed.
        ToastManager.tick();
    }

    private static boolean isControlHeld() {
        // With no window available, Control counts as released, so the screenshot key falls back
        // to a plain screenshot.
        if (!GlfwWindow.isAvailable()) {
            return false;
        }
        long window = GlfwWindow.handle();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }
}
