// Stand-in for Minecraft's RenderPipeline (the game is not served here); the renderer is not rebuilt.
package com.mojang.blaze3d.pipeline;

public final class RenderPipeline {
}
