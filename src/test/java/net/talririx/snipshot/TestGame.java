package net.talririx.snipshot;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.talririx.snipshot.config.ConfigManager;

import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Starts the stand-in game with the mod found through fabric.mod.json, as a player starts it. */
public final class TestGame {

    /** Scale 2, so the GUI is 427 x 240 and a GUI point is two window pixels. */
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    private TestGame() {}

    public static Main start(Path gameDirectory, boolean window) throws IOException {
        NativeImage frame = new NativeImage(WIDTH, HEIGHT, false);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                frame.setPixel(x, y, pixel(x, y));
            }
        }
        return new Main(gameDirectory.toFile(), frame, window);
    }

    /** Every frame pixel differs, so a saved picture shows which part of the frame it holds. */
    public static int pixel(int x, int y) {
        return 0xFF000000 | x << 12 | y;
    }

    /** Asserts the PNG is the frame region whose top-left is at (left, top). */
    public static void assertFrameRegion(Path png, int left, int top, int width, int height) throws IOException {
        BufferedImage image = ImageIO.read(png.toFile());
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
        for (int y = 0; y < height; y += 7) {
            for (int x = 0; x < width; x += 7) {
                assertEquals(pixel(left + x, top + y), image.getRGB(x, y));
            }
        }
    }

    public static List<Path> pngs(Path directory) throws IOException {
        if (!Files.isDirectory(directory)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(directory)) {
            return files.sorted().toList();
        }
    }

    /** Forgets the loaded config, so the next ConfigManager.get() reads the file as at start. */
    public static void reloadConfig() throws ReflectiveOperationException {
        var field = ConfigManager.class.getDeclaredField("config");
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void press(Main game, int key) {
        game.key(key, 0, GLFW.GLFW_PRESS, 0);
    }

    /** Left press at one GUI point, drag to the other, release. */
    public static void drag(Main game, double x1, double y1, double x2, double y2) {
        game.cursorPos(x1 * 2, y1 * 2);
        game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS);
        game.cursorPos(x2 * 2, y2 * 2);
        game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE);
    }

    /** The text of one frame drawn 50 ms on, past the first frames of a toast's fade-in. */
    public static List<String> drawnText(Main game) throws InterruptedException {
        Thread.sleep(50);
        List<String> text = new ArrayList<>();
        game.render(new GuiGraphicsExtractor() {
            @Override
            public void text(Font font, String line, int x, int y, int color, boolean shadow) {
                text.add(line);
            }
        });
        return text;
    }
}
