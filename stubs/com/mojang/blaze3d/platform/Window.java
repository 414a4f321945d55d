// Stand-in for Minecraft's Window (the game is not served here): the GLFW window and the GUI scale.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {

    private long handle;
    private int screenWidth;
    private int screenHeight;
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int width, int height) {
        setSize(width, height);
    }

    /** Opens the real window with its OpenGL context current on this thread, as the game does. */
    public void open(String title) {
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start: is there a display?");
        }
        GLFW.glfwDefaultWindowHints();
        handle = GLFW.glfwCreateWindow(screenWidth, screenHeight, title, 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not open a window");
        }
        GLFW.glfwMakeContextCurrent(handle);
        GLFW.glfwShowWindow(handle);
    }

    public long handle() {
        return handle;
    }

    /** Takes the game's automatic GUI scale: the largest whole scale that keeps the GUI at least 320x240. */
    public void setSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        guiScaledWidth = (width + scale - 1) / scale;
        guiScaledHeight = (height + scale - 1) / scale;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
