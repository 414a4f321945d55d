package net.talririx.snipshot.capture;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Cuts a rectangular region out of a captured frame.
 */
public final class ImageCropper {

    private ImageCropper() {}

    /**
     * Returns a newly allocated copy of the region between the two corners, owned by the caller.
     * The corners may come in any order; the region is kept inside the source and is at least
     * 1 x 1, since rounding GUI coordinates up to frame pixels can land one pixel past an edge.
     */
    public static NativeImage crop(NativeImage source, int x1, int y1, int x2, int y2) {
        int left = clamp(Math.min(x1, x2), 0, source.getWidth() - 1);
        int top = clamp(Math.min(y1, y2), 0, source.getHeight() - 1);
        int right = clamp(Math.max(x1, x2), left + 1, source.getWidth());
        int bottom = clamp(Math.max(y1, y2), top + 1, source.getHeight());

        NativeImage cropped = new NativeImage(right - left, bottom - top, false);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                cropped.setPixel(x - left, y - top, source.getPixel(x, y));
            }
        }
        return cropped;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
