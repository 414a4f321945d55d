// Stand-in for Minecraft's DynamicTexture (the game is not served here): a texture that owns its pixels.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture implements AutoCloseable {

    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
    }

    /** Frees the pixels with the texture. */
    @Override
    public void close() {
        pixels.close();
    }
}
