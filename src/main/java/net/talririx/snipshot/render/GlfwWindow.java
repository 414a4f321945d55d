package net.talririx.snipshot.render;

import org.lwjgl.glfw.GLFW;

/**
 * Resolves the current GLFW window handle for cursor operations.
 * <p>
 * Uses {@link GLFW#glfwGetCurrentContext()}, so the handle is only meaningful
 * on the thread that owns the current context.
 */
public final class GlfwWindow {
    private GlfwWindow() {}

    /** The GLFW handle of the current context's window, or {@code 0} if none. */
    public static long handle() {
        return GLFW.glfwGetCurrentContext();
    }

    /**
     * Off the context thread this returns false, so cursor calls made there are skipped.
     */
    public static boolean isAvailable() {
        return handle() != 0L;
    }
}
