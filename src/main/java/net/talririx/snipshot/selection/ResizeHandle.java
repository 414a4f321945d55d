package net.talririx.snipshot.selection;

/** Which part of the selection box a pointer interaction targets. */
public enum ResizeHandle {
    /** Nothing under the pointer — dragging draws a fresh selection. */
    NONE(CursorShape.CROSSHAIR),
    /** Inside the box — dragging moves it. */
    MOVE(CursorShape.MOVE),
    /**
     * Opposite corners share a diagonal: top-left and bottom-right lie on NW–SE, top-right and
     * bottom-left on NE–SW.
     */
    TOP_LEFT(CursorShape.DIAGONAL_NWSE),
    /**
     * Top and bottom edges take the vertical cursor, left and right the horizontal one.
     */
    TOP(CursorShape.VERTICAL),
    TOP_RIGHT(CursorShape.DIAGONAL_NESW),
    RIGHT(CursorShape.HORIZONTAL),
    BOTTOM_RIGHT(CursorShape.DIAGONAL_NWSE),
    BOTTOM(CursorShape.VERTICAL),
    BOTTOM_LEFT(CursorShape.DIAGONAL_NESW),
    LEFT(CursorShape.HORIZONTAL);

    /** Abstract cursor shape; resolved to a GLFW standard cursor by {@code CursorManager}. */
    public enum CursorShape {
        CROSSHAIR,
        MOVE,
        HORIZONTAL,
        VERTICAL,
        DIAGONAL_NWSE,
        DIAGONAL_NESW
    }

    private final CursorShape cursorShape;

    ResizeHandle(CursorShape cursorShape) {
        this.cursorShape = cursorShape;
    }

    public CursorShape cursorShape() {
        return cursorShape;
    }

    /**
     * True only for the four handles that carry a diagonal cursor.
     */
    public boolean isCorner() {
        return this == TOP_LEFT || this == TOP_RIGHT || this == BOTTOM_LEFT || this == BOTTOM_RIGHT;
    }
}
