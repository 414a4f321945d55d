package net.talririx.snipshot.capture;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Produces small square thumbnails from a captured frame.
 */
public final class ThumbnailUtil {

    private ThumbnailUtil() {}

    /**
     * Returns a {@code size}x{@code size} nearest-neighbour thumbnail of the center
     * square of {@code source}. The returned image is newly allocated and owned by
     * the caller.
     */
    public static NativeImage centerSquareThumbnail(NativeImage source, int size) {
        // The crop is the largest centred square. For example, a 1920x1080 source gives side 1080,
        // offsetX 420 and offsetY 0.
        int side = Math.max(1, Math.min(source.getWidth(), source.getHeight()));
        int offsetX = (source.getWidth() - side) / 2;
        int offsetY = (source.getHeight() - side) / 2;

        NativeImage thumbnail = new NativeImage(size, size, false);
        for (int y = 0; y < size; y++) {
            // Integer division maps each thumbnail row to a source row. With side 1080 and size
            // 42, y=1 samples row offsetY+25.
            int srcY = offsetY + (y * side) / size;
            for (int x = 0; x < size; x++) {
                int srcX = offsetX + (x * side) / size;
                thumbnail.setPixel(x, y, source.getPixel(srcX, srcY));
            }
        }
        return thumbnail;
    }
}
