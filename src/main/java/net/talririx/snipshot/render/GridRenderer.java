package net.talririx.snipshot.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * A faint rule-of-thirds overlay drawn across the selection interior.
 */
public final class GridRenderer {
    /** ~50% opaque white. */
    private static final int LINE_COLOR = 0x80FFFFFF;

    private GridRenderer() {}

    /** Draws the two vertical and two horizontal inner thirds inside the rect. */
    public static void render(GuiGraphicsExtractor graphics, int minX, int minY, int maxX, int maxY) {
        int width = maxX - minX;
        int height = maxY - minY;
        // Below 3 px a "third" collapses into the border itself.
        if (width <= 2 || height <= 2) return;

        int xA = minX + width / 3;
        // Multiplying before dividing keeps the line at two-thirds: a width of 11 gives 22 / 3 =
        // 7, not 11 / 3 * 2 = 6.
        int xB = minX + width * 2 / 3;
        int yA = minY + height / 3;
        int yB = minY + height * 2 / 3;

        // Each line is a 1 px fill spanning the full interior of the rectangle.
        graphics.fill(xA, minY, xA + 1, maxY, LINE_COLOR);
        graphics.fill(xB, minY, xB + 1, maxY, LINE_COLOR);
        graphics.fill(minX, yA, maxX, yA + 1, LINE_COLOR);
        graphics.fill(minX, yB, maxX, yB + 1, LINE_COLOR);
    }
}
