// Stand-in for the game's launcher (Minecraft is not served here). It does the game's part and no
// more: opens the GLFW window, loads the mods through the loader, binds keys from options.txt, and
// runs the loop: input routed as the game routes it, END_CLIENT_TICK every 50 ms, and each frame the
// HUD layers and the open screen drawn with the do-nothing renderer.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {

    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final long TICK_MILLIS = 50;
    /** Two presses of one button within this time make a double click. */
    private static final long DOUBLE_CLICK_MILLIS = 250;

    private final Minecraft minecraft;
    private final List<ModMenuApi> modMenus;
    private boolean leftDown;
    private int lastClickButton = -1;
    private long lastClickMillis;

    /**
     * Starts the game showing frame: with openWindow, in a real window whose OpenGL context is
     * current on this thread.
     */
    public Main(File gameDirectory, NativeImage frame, boolean openWindow) throws IOException {
        minecraft = new Minecraft(gameDirectory, frame);
        if (openWindow) {
            Window window = minecraft.getWindow();
            window.open("Minecraft (stand-in)");
            long handle = window.handle();
            GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> key(key, scancode, action, mods));
            GLFW.glfwSetCharCallback(handle, (w, codepoint) -> character(codepoint));
            GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> mouseButton(button, action));
            GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> cursorPos(x, y));
            GLFW.glfwSetWindowSizeCallback(handle, (w, width, height) -> resize(width, height));
        }
        FabricLoader loader = FabricLoader.getInstance();
        for (String modId : loader.getModIds()) {
            Language.getInstance().load(modId);
        }
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        modMenus = loader.getEntrypoints("modmenu", ModMenuApi.class);
        readOptions(new File(gameDirectory, "options.txt"));
        // In play the cursor is locked to the game.
        minecraft.mouseHandler.grabMouse();
    }

    /** Arguments: --gameDir DIR (default run) and --frame FILE.png (default: a generated 854x480 picture). */
    public static void main(String[] args) throws IOException {
        File gameDirectory = new File("run");
        NativeImage frame = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDirectory = new File(args[i + 1]);
                case "--frame" -> frame = readPng(new File(args[i + 1]));
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        new Main(gameDirectory, frame != null ? frame : generatedFrame(), true).run();
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    /** Runs until the window is closed. */
    public void run() {
        long window = minecraft.getWindow().handle();
        long nextTick = Util.getMillis();
        while (!GLFW.glfwWindowShouldClose(window)) {
            // Waiting briefly for events, rather than only polling, keeps the loop near 100 frames a second.
            GLFW.glfwWaitEventsTimeout(0.01);
            while (Util.getMillis() >= nextTick) {
                tick();
                nextTick += TICK_MILLIS;
            }
            render(new GuiGraphicsExtractor());
            GLFW.glfwSwapBuffers(window);
        }
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    public void render(GuiGraphicsExtractor graphics) {
        for (Map.Entry<Identifier, HudElement> layer : HudElementRegistry.elements()) {
            layer.getValue().extractRenderState(graphics, DeltaTracker.ZERO);
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.extractRenderState(graphics, (int) guiX(), (int) guiY(), 0f);
        }
    }

    /**
     * With a screen open keys go to it. Otherwise a press clicks the mappings bound to the key, and
     * Escape stands in for Pause, Mods, Configure: it opens the first mod's config screen.
     */
    public void key(int key, int scancode, int action, int modifiers) {
        Screen screen = minecraft.gui.screen();
        if (action == GLFW.GLFW_RELEASE) {
            return;
        }
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key, scancode, modifiers));
        } else if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_ESCAPE && !modMenus.isEmpty()) {
            minecraft.gui.setScreen(modMenus.get(0).getModConfigScreenFactory().create(null));
        } else if (action == GLFW.GLFW_PRESS) {
            for (KeyMapping mapping : KeyMappingHelper.registered()) {
                if (mapping.getKey() == key) {
                    mapping.click();
                }
            }
        }
    }

    public void character(int codepoint) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            for (char c : Character.toChars(codepoint)) {
                screen.charTyped(c);
            }
        }
    }

    /** Presses and releases at the cursor, in GUI coordinates, go to the open screen. */
    public void mouseButton(int button, int action) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            leftDown = action == GLFW.GLFW_PRESS;
        }
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            // In play, a press on a freed cursor takes it back, as the game does.
            if (action == GLFW.GLFW_PRESS && !minecraft.mouseHandler.isMouseGrabbed()) {
                minecraft.mouseHandler.grabMouse();
            }
            return;
        }
        MouseButtonEvent event = new MouseButtonEvent(guiX(), guiY(), button);
        if (action == GLFW.GLFW_PRESS) {
            long now = Util.getMillis();
            boolean doubleClick = button == lastClickButton && now - lastClickMillis < DOUBLE_CLICK_MILLIS;
            lastClickButton = button;
            lastClickMillis = now;
            screen.mouseClicked(event, doubleClick);
        } else {
            screen.mouseReleased(event);
        }
    }

    /** Takes the cursor in window pixels; with the left button held, a screen gets the drag. */
    public void cursorPos(double x, double y) {
        double oldX = guiX();
        double oldY = guiY();
        minecraft.mouseHandler.setPosition(x, y);
        Screen screen = minecraft.gui.screen();
        if (screen != null && leftDown) {
            screen.mouseDragged(new MouseButtonEvent(guiX(), guiY(), GLFW.GLFW_MOUSE_BUTTON_LEFT),
                    guiX() - oldX, guiY() - oldY);
        }
    }

    /** A minimised window keeps its last size. */
    public void resize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        Window window = minecraft.getWindow();
        window.setSize(width, height);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.resize(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    private double guiX() {
        Window window = minecraft.getWindow();
        return minecraft.mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth();
    }

    private double guiY() {
        Window window = minecraft.getWindow();
        return minecraft.mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight();
    }

    /** Lines key_NAME:GLFW_KEY_CODE rebind the mapping of that name; other lines are left alone. */
    private static void readOptions(File options) throws IOException {
        if (!options.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(options.toPath())) {
            int colon = line.lastIndexOf(':');
            if (!line.startsWith("key_") || colon < 0) {
                continue;
            }
            String name = line.substring("key_".length(), colon);
            try {
                int key = Integer.parseInt(line.substring(colon + 1).trim());
                KeyMappingHelper.registered().stream()
                        .filter(mapping -> mapping.getName().equals(name))
                        .forEach(mapping -> mapping.setKey(key));
            } catch (NumberFormatException e) {
                LOGGER.warn("Skipping option line {}", line);
            }
        }
    }

    public static NativeImage readPng(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) {
            throw new IOException("Not a readable image: " + file);
        }
        NativeImage frame = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                frame.setPixel(x, y, image.getRGB(x, y));
            }
        }
        return frame;
    }

    /** Colour gradients, so any cropped region can be told apart from another. */
    private static NativeImage generatedFrame() {
        NativeImage frame = new NativeImage(854, 480, false);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 854; x++) {
                frame.setPixel(x, y, 0xFF000000 | (x * 255 / 853) << 16 | (y * 255 / 479) << 8 | 0x60);
            }
        }
        return frame;
    }
}
