// Stand-in for Minecraft's GameRenderer (the game is not served here): owns the main render target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class GameRenderer {

    private final RenderTarget mainRenderTarget;

    public GameRenderer(NativeImage frame) {
        this.mainRenderTarget = new RenderTarget(frame);
    }

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }
}
