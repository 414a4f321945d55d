// Stand-in for Minecraft's RenderTarget (the game is not served here): holds the frame the game shows.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.NativeImage;

public final class RenderTarget {

    public NativeImage frame;

    public RenderTarget(NativeImage frame) {
        this.frame = frame;
    }
}
