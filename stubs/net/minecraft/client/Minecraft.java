// Stand-in for the Minecraft client (the game is not served here): the one instance the mod reaches.
package net.minecraft.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {

    private static Minecraft instance;

    public final File gameDirectory;
    public final Gui gui;
    public final GameRenderer gameRenderer;
    public final MouseHandler mouseHandler;
    public final Font font = new Font();
    private final Window window;
    private final TextureManager textureManager = new TextureManager();

    /** The game starts with the frame it shows and a window of that frame's size. */
    public Minecraft(File gameDirectory, NativeImage frame) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.window = new Window(frame.getWidth(), frame.getHeight());
        this.gameRenderer = new GameRenderer(frame);
        this.mouseHandler = new MouseHandler(window);
        this.gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }
}
