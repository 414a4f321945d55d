package net.talririx.snipshot.render;

import java.util.EnumMap;
import java.util.Map;

import net.talririx.snipshot.SnipShotConstants;
import net.talririx.snipshot.selection.ResizeHandle;

import org.lwjgl.glfw.GLFW;

/**
 * Swaps the GLFW cursor shape to match the {@link ResizeHandle} under the
 * pointer while a snip is in progress.
 * <p>
 * Standard GLFW cursor shapes are used, set through raw GLFW calls. Nothing
 * touches the mouse-grab mode.
 * <p>
 * If a platform lacks a particular standard cursor, {@link GLFW#glfwCreateStandardCursor}
 * throws or returns {@code 0}; the manager then falls back to the crosshair
 * cursor.
 */
public final class CursorManager {
    /** Cached hardware cursors, one per shape we might need. */
    private static final Map<ResizeHandle.CursorShape, Long> CACHE = new EnumMap<>(ResizeHandle.CursorShape.class);

    /**
     * Shape last handed to GLFW, or null while the default cursor is showing. It lets set() skip
     * repeated glfwSetCursor calls for the same shape.
     */
    private static ResizeHandle.CursorShape currentShape;
    /**
     * Keeps the fallback message to at most one log line per run, however many shapes are missing.
     */
    private static boolean loggedFallback;

    private CursorManager() {}

    /** Apply the correct cursor for the handle currently under the pointer. */
    public static void apply(ResizeHandle handle) {
        set(handle.cursorShape());
    }

    private static void set(ResizeHandle.CursorShape shape) {
        // With no current context, nothing is set and currentShape stays unchanged, so the next
        // call on the context thread tries again.
        if (shape == currentShape || !GlfwWindow.isAvailable()) return;
        long window = GlfwWindow.handle();
        // Each shape is created once. A shape that falls back caches the crosshair handle under
        // its own key, so creation is never retried for it.
        long cursor = CACHE.computeIfAbsent(shape, CursorManager::create);
        GLFW.glfwSetCursor(window, cursor);
        currentShape = shape;
    }

    /** Restore the default system cursor. */
    public static void reset() {
        if (currentShape == null || !GlfwWindow.isAvailable()) return;
        long window = GlfwWindow.handle();
        GLFW.glfwSetCursor(window, 0L); // null restores the default cursor
        currentShape = null;
    }

    private static long create(ResizeHandle.CursorShape shape) {
        // The switch has no default, so a new CursorShape constant won't compile until it gets a
        // GLFW mapping here.
        int glfwShape = switch (shape) {
            case CROSSHAIR -> GLFW.GLFW_CROSSHAIR_CURSOR;
            case MOVE -> GLFW.GLFW_RESIZE_ALL_CURSOR;
            case HORIZONTAL -> GLFW.GLFW_RESIZE_EW_CURSOR;
            case DIAGONAL_NWSE -> GLFW.GLFW_RESIZE_NWSE_CURSOR;
            case DIAGONAL_NESW -> GLFW.GLFW_RESIZE_NESW_CURSOR;
            case VERTICAL -> GLFW.GLFW_RESIZE_NS_CURSOR;
        };
        try {
            long cursor = GLFW.glfwCreateStandardCursor(glfwShape);
            if (cursor != 0L) return cursor;
        } catch (Throwable ignored) {
            // Fall through to the crosshair fallback below.
        }
        if (!loggedFallback) {
            SnipShotConstants.LOGGER.info("A hardware cursor shape is unavailable on this "
                    + "platform; falling back to the crosshair cursor.");
            loggedFallback = true;
        }
        // Reuse an already created crosshair where possible.
        if (shape != ResizeHandle.CursorShape.CROSSHAIR) {
            // If no crosshair is cached yet, a separate one is created below and stored only under
            // the requested shape's key.
            Long crosshair = CACHE.get(ResizeHandle.CursorShape.CROSSHAIR);
            if (crosshair != null) return crosshair;
        }
        return GLFW.glfwCreateStandardCursor(GLFW.GLFW_CROSSHAIR_CURSOR);
    }
}
