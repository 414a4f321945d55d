package net.talririx.snipshot.render;

import com.mojang.blaze3d.platform.NativeImage;

import net.talririx.snipshot.SnipShotConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Owns the frozen screen capture as a live GPU texture.
 * <p>
 * The {@link DynamicTexture} keeps the backing {@link NativeImage}, which is
 * also exposed through {@link #image()}, so the drawn texture and the pixel
 * data share the same image.
 */
public final class FrozenFrameTexture implements AutoCloseable {
    /**
     * Never reset, so every instance in a run gets a distinct identifier and cannot replace
     * another registered texture.
     */
    private static int nextId = 0;

    private final NativeImage image;
    private final DynamicTexture texture;
    private final Identifier textureId;
    private boolean closed;

    public FrozenFrameTexture(NativeImage image) {
        this.image = image;
        // A unique id per instance.
        this.textureId = Identifier.fromNamespaceAndPath(
                SnipShotConstants.MOD_ID, "frozen_frame_" + (nextId++));
        this.texture = new DynamicTexture(textureId::toString, image);
        Minecraft.getInstance().getTextureManager().register(textureId, texture);
    }

    public Identifier textureId() {
        return textureId;
    }

    public int width() {
        return image.getWidth();
    }

    public int height() {
        return image.getHeight();
    }

    public NativeImage image() {
        return image;
    }

    @Override
    public void close() {
        // A second close() returns here without releasing or closing the texture again.
        if (closed) return;
        closed = true;
        // The id is released through the texture manager first, and the texture is closed after
        // that.
        Minecraft.getInstance().getTextureManager().release(textureId);
        texture.close();
    }
}
