package net.talririx.snipshot.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Rounded rectangles built from one-pixel-high fills, since the GUI only draws axis-aligned
 * rectangles.
 */
public final class GuiShapes {

    private GuiShapes() {}

    public static void fillRounded(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int radius, int color) {
        int r = clampRadius(x1, y1, x2, y2, radius);
        for (int y = y1; y < y2; y++) {
            int inset = inset(y - y1, y2 - y1, r);
            graphics.fill(x1 + inset, y, x2 - inset, y + 1, color);
        }
    }

    /** An outline of the given thickness, drawn inside the rectangle. */
    public static void strokeRounded(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int radius,
                                     int thickness, int color) {
        int r = clampRadius(x1, y1, x2, y2, radius);
        int ix1 = x1 + thickness;
        int iy1 = y1 + thickness;
        int ix2 = x2 - thickness;
        int iy2 = y2 - thickness;
        int innerR = Math.max(0, r - thickness);
        for (int y = y1; y < y2; y++) {
            int outer = inset(y - y1, y2 - y1, r);
            if (y < iy1 || y >= iy2) {
                graphics.fill(x1 + outer, y, x2 - outer, y + 1, color);
            } else {
                // Between the inner top and bottom only the two side spans are drawn.
                int inner = inset(y - iy1, iy2 - iy1, innerR);
                graphics.fill(x1 + outer, y, ix1 + inner, y + 1, color);
                graphics.fill(ix2 - inner, y, x2 - outer, y + 1, color);
            }
        }
    }

    /** A radius larger than half the shorter side would make the corners overlap. */
    private static int clampRadius(int x1, int y1, int x2, int y2, int radius) {
        return Math.max(0, Math.min(radius, Math.min(x2 - x1, y2 - y1) / 2));
    }

    /**
     * How far row `row` of a shape `height` rows tall is pulled in from each side. Rows within
     * the radius of the top or bottom follow a quarter circle, measured at the row's centre.
     */
    private static int inset(int row, int height, int radius) {
        int fromEdge = Math.min(row, height - 1 - row);
        if (fromEdge >= radius) {
            return 0;
        }
        double dy = radius - fromEdge - 0.5;
        return (int) Math.round(radius - Math.sqrt(radius * radius - dy * dy));
    }
}
