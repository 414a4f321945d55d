// Stand-in for Minecraft's Screenshot (the game is not served here): copies the frame out of a render target.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Consumer;

public final class Screenshot {

    private Screenshot() {}

    /** The callback owns the new image. */
    public static void takeScreenshot(RenderTarget target, Consumer<NativeImage> callback) {
        NativeImage frame = target.frame;
        NativeImage copy = new NativeImage(frame.getWidth(), frame.getHeight(), false);
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                copy.setPixel(x, y, frame.getPixel(x, y));
            }
        }
        callback.accept(copy);
    }
}
