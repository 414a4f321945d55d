/*
 * Wraps the game's screenshot routine so callers receive the main render target as a NativeImage
 * through a callback instead of a return value.
 */
package net.talririx.snipshot.capture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

/**
 * Captures the current framebuffer as a {@link NativeImage}.
 */
public final class FrameCapture {

    private FrameCapture() {}

    public static void captureCurrentFrame(Consumer<NativeImage> onCaptured) {
        Minecraft client = Minecraft.getInstance();
        // The image is passed to onCaptured, which then owns it; takeScreenshot in SnipShotActions
        // closes it in a finally block.
        Screenshot.takeScreenshot(client.gameRenderer.mainRenderTarget(), onCaptured);
    }
}
