package net.talririx.snipshot.selection;

/**
 * The selection rectangle and its drag state.
 * <p>
 * The anchor point ({@code x0/y0}) and the current point ({@code x1/y1}) are
 * stored raw and only normalized when the bounds are actually needed, which
 * lets a selection be dragged out in any direction.
 */
public final class SelectionBox {
    /** Smallest width/height the selection may be dragged down to. */
    public static final int MIN_SIZE = 8;
    /** Pointer distance from an edge at which that edge (a handle) is grabbable. */
    public static final int HANDLE_GRAB_RADIUS = 6;

    private double x0;
    private double y0;
    private double x1;
    private double y1;
    /**
     * Set by begin() and never cleared here. Until begin() is called, handleAt() reports NONE.
     */
    private boolean active;

    /** Anchors a fresh drag at the press point. */
    public void begin(double x, double y) {
        // A press starts a zero-size box, which needs MIN_SIZE on both axes before
        // hasMeaningfulArea() holds.
        this.x0 = x;
        this.y0 = y;
        this.x1 = x;
        this.y1 = y;
        this.active = true;
    }

    /** Updates the second point of the active drag. */
    public void dragTo(double x, double y) {
        this.x1 = x;
        this.y1 = y;
    }

    public boolean isActive() {
        return active;
    }

    public double minX() {
        return Math.min(x0, x1);
    }

    public double minY() {
        return Math.min(y0, y1);
    }

    public double maxX() {
        return Math.max(x0, x1);
    }

    public double maxY() {
        return Math.max(y0, y1);
    }

    public double width() {
        return maxX() - minX();
    }

    public double height() {
        return maxY() - minY();
    }

    public boolean hasMeaningfulArea() {
        // Inclusive: an 8 x 8 box counts, a 7.9 x 8 box does not.
        return width() >= MIN_SIZE && height() >= MIN_SIZE;
    }

    /** Whether a pointer position is inside the box or on its edge. */
    public boolean contains(double px, double py) {
        return px >= minX() && px <= maxX() && py >= minY() && py <= maxY();
    }

    /** Rewrites the raw anchor/current points to match the normalized bounds. */
    public void normalize() {
        double minX = minX();
        double minY = minY();
        double maxX = maxX();
        double maxY = maxY();
        // Afterwards x0/y0 is the top-left corner, so a following dragTo() moves the bottom-right
        // corner.
        x0 = minX;
        y0 = minY;
        x1 = maxX;
        y1 = maxY;
    }

    /** Normalized bounds as {@code {minX, minY, maxX, maxY}} in whole pixels. */
    public int[] normalized() {
        // Math.round rounds halves up, so bounds 3.4..10.5 become 3..11.
        return new int[] {
                (int) Math.round(minX()),
                (int) Math.round(minY()),
                (int) Math.round(maxX()),
                (int) Math.round(maxY())
        };
    }

    /**
     * Which handle, if any, the pointer is on. Corners win over edges so a
     * press near a corner grabs the corner, not the long edge behind it.
     */
    public ResizeHandle handleAt(double px, double py) {
        if (!active) return ResizeHandle.NONE;
        double minX = minX();
        double minY = minY();
        double maxX = maxX();
        double maxY = maxY();
        double r = HANDLE_GRAB_RADIUS;

        // On a box narrower than twice the radius, both nearLeft and nearRight can hold; the check
        // order below then prefers left over right and top over bottom.
        boolean nearLeft = Math.abs(px - minX) <= r;
        boolean nearRight = Math.abs(px - maxX) <= r;
        boolean nearTop = Math.abs(py - minY) <= r;
        boolean nearBottom = Math.abs(py - maxY) <= r;
        // An edge is only grabbable within the span of the other axis, so a
        // press well off to the side of a thin stripe doesn't misfire.
        boolean withinX = px >= minX - r && px <= maxX + r;
        boolean withinY = py >= minY - r && py <= maxY + r;

        if (nearLeft && nearTop && withinX && withinY) return ResizeHandle.TOP_LEFT;
        if (nearRight && nearTop && withinX && withinY) return ResizeHandle.TOP_RIGHT;
        if (nearLeft && nearBottom && withinX && withinY) return ResizeHandle.BOTTOM_LEFT;
        if (nearRight && nearBottom && withinX && withinY) return ResizeHandle.BOTTOM_RIGHT;
        if (nearTop && withinX) return ResizeHandle.TOP;
        if (nearBottom && withinX) return ResizeHandle.BOTTOM;
        if (nearLeft && withinY) return ResizeHandle.LEFT;
        if (nearRight && withinY) return ResizeHandle.RIGHT;
        // Reached only when no handle matched, so pressing within 6 px inside an edge resizes
        // rather than moves.
        if (contains(px, py)) return ResizeHandle.MOVE;
        return ResizeHandle.NONE;
    }

    /**
     * Moves or resizes the box by a pointer delta, keeping it inside the
     * screen and never smaller than {@link #MIN_SIZE}.
     */
    public void applyDrag(ResizeHandle handle, double dx, double dy, int screenWidth, int screenHeight) {
        // Normalizing first makes left/top the minimum, so each handle changes the edge it names,
        // whatever direction the box was drawn in.
        normalize();
        double left = x0;
        double top = y0;
        double right = x1;
        double bottom = y1;

        switch (handle) {
            case MOVE -> {
                double width = right - left;
                double height = bottom - top;
                // Example: screen 200, box 150..190, dx 30 gives left = clamp(180, 0, 160) = 160
                // and right = 200.
                left = clamp(left + dx, 0, screenWidth - width);
                top = clamp(top + dy, 0, screenHeight - height);
                right = left + width;
                bottom = top + height;
                // Move preserves size, so it cannot violate the minimum.
            }
            case TOP_LEFT -> {
                // Example: left 90, right 100, dx 10 gives left = clamp(100, 0, 92) = 92, keeping
                // the width at 8.
                left = clamp(left + dx, 0, right - MIN_SIZE);
                top = clamp(top + dy, 0, bottom - MIN_SIZE);
            }
            case TOP -> top = clamp(top + dy, 0, bottom - MIN_SIZE);
            case TOP_RIGHT -> {
                right = clamp(right + dx, left + MIN_SIZE, screenWidth);
                top = clamp(top + dy, 0, bottom - MIN_SIZE);
            }
            case RIGHT -> right = clamp(right + dx, left + MIN_SIZE, screenWidth);
            case BOTTOM_RIGHT -> {
                right = clamp(right + dx, left + MIN_SIZE, screenWidth);
                bottom = clamp(bottom + dy, top + MIN_SIZE, screenHeight);
            }
            case BOTTOM -> bottom = clamp(bottom + dy, top + MIN_SIZE, screenHeight);
            case BOTTOM_LEFT -> {
                left = clamp(left + dx, 0, right - MIN_SIZE);
                bottom = clamp(bottom + dy, top + MIN_SIZE, screenHeight);
            }
            case LEFT -> left = clamp(left + dx, 0, right - MIN_SIZE);
            case NONE -> { }
        }

        this.x0 = left;
        this.y0 = top;
        this.x1 = right;
        this.y1 = bottom;
    }

    /** Pulls the selection fully onto the screen. */
    public void clampToScreen(int screenWidth, int screenHeight) {
        normalize();
        // Capping the size at the screen keeps the clamp bounds ordered. Example: on a 100-wide
        // screen, a box at 80..130 becomes 50..100.
        double width = Math.min(x1 - x0, screenWidth);
        double height = Math.min(y1 - y0, screenHeight);
        x0 = clamp(x0, 0, screenWidth - width);
        y0 = clamp(y0, 0, screenHeight - height);
        x1 = x0 + width;
        y1 = y0 + height;
    }

    /**
     * When max is below min, min wins. For example, if right is under MIN_SIZE, a left-side drag
     * sets left to 0.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
