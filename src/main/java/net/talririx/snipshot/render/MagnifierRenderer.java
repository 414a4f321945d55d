package net.talririx.snipshot.render;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

/**
 * The pixel-precision magnifier shown next to the cursor while selecting:
 * a small zoomed blit of the frozen frame around the cursor, with a
 * crosshair in its center.
 * <p>
 * It samples the frozen frame at the frame's own resolution, not the
 * overlay resolution.
 */
public final class MagnifierRenderer {
    /** Overlay texels per captured frame pixel. */
    private static final int ZOOM = 6;
    /** Rendered size of the magnifier square in GUI pixels. */
    private static final int SIZE = 90;
    /** Captured frame pixels shown across the magnifier. */
    private static final int SOURCE_SPAN = SIZE / ZOOM; // 15 — odd, so the center pixel is whole
    /**
     * Gap in GUI pixels between the cursor and the near corner of the magnifier.
     */
    private static final int CURSOR_OFFSET = 24;

    private MagnifierRenderer() {}

    public static void render(GuiGraphicsExtractor graphics, Identifier frozenFrameTexture,
                              int frameWidth, int frameHeight,
                              int guiCursorX, int guiCursorY,
                              int guiScreenWidth, int guiScreenHeight) {
        // Place it down-right of the cursor, flipping at screen edges.
        int mx = guiCursorX + CURSOR_OFFSET;
        int my = guiCursorY + CURSOR_OFFSET;
        // Flipping moves the box to the left of or above the cursor, at the same offset.
        if (mx + SIZE > guiScreenWidth) mx = guiCursorX - CURSOR_OFFSET - SIZE;
        if (my + SIZE > guiScreenHeight) my = guiCursorY - CURSOR_OFFSET - SIZE;
        // Clamped after flipping, so on a screen too small for either side the box is pinned to
        // the left or top edge.
        mx = Math.max(0, mx);
        my = Math.max(0, my);

        // Map the GUI cursor position into frame-pixel space; the frame may be
        // a different resolution than the overlay.
        float scaleX = frameWidth / (float) guiScreenWidth;
        float scaleY = frameHeight / (float) guiScreenHeight;
        // Example: a 1920-wide frame under a 480-wide GUI gives a scale of 4, so GUI x 100 samples
        // frame x 400.
        float frameCursorX = guiCursorX * scaleX;
        float frameCursorY = guiCursorY * scaleY;

        // Center the source window on the cursor, kept inside the frame.
        float srcXf = Math.max(0, Math.min(frameWidth - SOURCE_SPAN, frameCursorX - SOURCE_SPAN / 2f));
        float srcYf = Math.max(0, Math.min(frameHeight - SOURCE_SPAN, frameCursorY - SOURCE_SPAN / 2f));
        int srcX = (int) srcXf;
        int srcY = (int) srcYf;

        // Clip the blit to the magnifier box so it can never bleed outside its
        // frame at screen edges.
        graphics.enableScissor(mx, my, mx + SIZE, my + SIZE);
        // Stretches a 15 x 15 frame region to 90 x 90, six GUI pixels per frame pixel. The frame
        // size is passed as the texture size so source coordinates are in frame pixels.
        graphics.blit(RenderPipelines.GUI_TEXTURED, frozenFrameTexture,
                mx, my,
                srcX, srcY,
                SIZE, SIZE,
                SOURCE_SPAN, SOURCE_SPAN,
                frameWidth, frameHeight);
        graphics.disableScissor();

        // Frame, and a crosshair over the center pixel.
        GuiShapes.strokeRounded(graphics, mx - 1, my - 1, mx + SIZE + 1, my + SIZE + 1, 4, 2, 0xFFFFFFFF);
        // The center, 45, falls in the middle of the eighth source pixel (42 to 48), so the 10 px
        // crosshair arms mark that pixel.
        int cx = mx + SIZE / 2;
        int cy = my + SIZE / 2;
        graphics.fill(cx - 5, cy, cx + 5, cy + 1, 0xC0FF5C5C);
        graphics.fill(cx, cy - 5, cx + 1, cy + 5, 0xC0FF5C5C);
    }
}
