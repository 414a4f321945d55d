/*
 * Exercises the region snip in a windowless game. The snip key opens a screen over the captured
 * frame, and mouse drags draw or move a selection box. Enter, keypad Enter or a double click saves
 * the box as a cropped PNG, while Escape saves nothing. openSnip points each test's saves at its
 * own folder, so the PNG listings do not mix. Saved files are compared with the known frame that
 * TestGame builds, in which one GUI point is two frame pixels at scale 2. One test records draw
 * calls to check the grid and magnifier settings, and the last calls ImageCropper directly.
 */
package net.talririx.snipshot;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderPipelines;
import net.talririx.snipshot.capture.ImageCropper;
import net.talririx.snipshot.config.ConfigManager;
import net.talririx.snipshot.config.SnipShotConfig;
import net.talririx.snipshot.gui.SnippingScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SnipTest {

    @TempDir
    static Path gameDir;
    static Main game;
    static SnipShotConfig config;

    @BeforeAll
    static void startGame() throws Exception {
        // A player binds the unbound Snip key to K.
        Files.writeString(gameDir.resolve("options.txt"), "key_key.snipshot.snip:" + GLFW.GLFW_KEY_K + "\n");
        game = TestGame.start(gameDir, false);
        config = ConfigManager.get();
    }

    /** Opens the snip with saves going to their own folder. */
    static Path openSnip(String folder) {
        // config must be the instance ConfigManager currently returns, or this setting would not
        // reach the mod.
        config.saveLocation = gameDir.resolve(folder).toString();
        TestGame.press(game, GLFW.GLFW_KEY_K);
        game.tick();
        // One tick after K is pressed, the snip screen must be open.
        assertInstanceOf(SnippingScreen.class, game.minecraft().gui.screen());
        return gameDir.resolve(folder);
    }

    @Test
    void snipKeyOpensTheFrameAndDragThenEnterSavesTheRegion() throws Exception {
        Path folder = openSnip("drag");
        // Dragged from bottom right to top left, the box covers GUI 100..300 by 50..150. In the
        // frame that is 200..600 by 100..300, a 400 x 200 region at (200, 100).
        TestGame.drag(game, 300, 150, 100, 50);
        // Two presses in one tick both reach the mapping; the second must not replace the open snip.
        KeyMappingHelper.registered().get(1).click();
        game.tick();
        TestGame.press(game, GLFW.GLFW_KEY_ENTER);

        assertNull(game.minecraft().gui.screen());
        List<Path> saved = TestGame.pngs(folder);
        assertEquals(1, saved.size());
        TestGame.assertFrameRegion(saved.get(0), 200, 100, 400, 200);
        // One more tick lets the toast appear, showing the saved file's name.
        game.tick();
        assertTrue(TestGame.drawnText(game).contains(saved.get(0).getFileName().toString()));
    }

    @Test
    void dragInsideMovesAndDoubleClickConfirms() throws Exception {
        Path folder = openSnip("move");
        // This first drag draws the box at GUI 100..200 by 50..150.
        TestGame.drag(game, 100, 50, 200, 150);
        // A second press this soon would be a double click.
        Thread.sleep(300);
        // The press at (150, 100) lands inside the box, so the drag moves it by (50, 20) to
        // 150..250 by 70..170. Doubled into frame pixels, the saved region is 200 x 200 at (300,
        // 140).
        TestGame.drag(game, 150, 100, 200, 120);
        Thread.sleep(300);
        // Two quick clicks land at the last cursor point, which is inside the box. The screen must
        // still be open before each click, so only the second one confirms.
        for (int i = 0; i < 2; i++) {
            assertInstanceOf(SnippingScreen.class, game.minecraft().gui.screen());
            game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS);
            game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE);
        }

        assertNull(game.minecraft().gui.screen());
        TestGame.assertFrameRegion(TestGame.pngs(folder).get(0), 300, 140, 200, 200);
    }

    @Test
    void windowResizePullsTheBoxBackOnScreen() throws Exception {
        Path folder = openSnip("resize");
        // This drag makes the box GUI 300..420 by 150..230, which is 120 x 80.
        TestGame.drag(game, 300, 150, 420, 230);
        // At 640 x 480 and scale 2 the GUI is 320 x 240, so the box's right edge at 420 would lie
        // off screen.
        game.resize(640, 480);
        // Keypad Enter confirms like Enter while the window is still small.
        TestGame.press(game, GLFW.GLFW_KEY_KP_ENTER);
        // Restoring the window size gives the other tests the size they assume.
        game.resize(TestGame.WIDTH, TestGame.HEIGHT);

        // The GUI is now 320 wide, so the box sits at 200..320, and a GUI x is 854/320 frame pixels.
        TestGame.assertFrameRegion(TestGame.pngs(folder).get(0), 534, 300, 320, 160);
    }

    @Test
    void escapeAndATinyBoxSaveNothing() throws Exception {
        Path folder = openSnip("nothing");
        // Enter does not save a box only 5 GUI points wide; the snip stays open.
        TestGame.drag(game, 100, 100, 105, 200);
        TestGame.press(game, GLFW.GLFW_KEY_ENTER);
        assertInstanceOf(SnippingScreen.class, game.minecraft().gui.screen());

        TestGame.drag(game, 100, 100, 200, 200);
        // Escape closes the snip even with a full-sized box, and no PNG is written.
        TestGame.press(game, GLFW.GLFW_KEY_ESCAPE);
        assertNull(game.minecraft().gui.screen());
        assertEquals(List.of(), TestGame.pngs(folder));
    }

    @Test
    void gridAndMagnifierKeysPersistAndShow() throws Exception {
        openSnip("toggles");
        boolean grid = config.gridEnabled;
        boolean magnifier = config.magnifierEnabled;
        // Toggling the grid writes the config file at once, in pretty-printed form.
        TestGame.press(game, GLFW.GLFW_KEY_G);
        String written = Files.readString(gameDir.resolve("config/snipshot.json"));
        assertTrue(written.contains("\"gridEnabled\": " + !grid), written);
        // Pressing M twice puts the magnifier setting back where it began, as the reload below
        // shows.
        TestGame.press(game, GLFW.GLFW_KEY_M);
        TestGame.press(game, GLFW.GLFW_KEY_M);
        TestGame.reloadConfig();
        assertEquals(!grid, ConfigManager.get().gridEnabled);
        assertEquals(magnifier, ConfigManager.get().magnifierEnabled);
        // Reloading again and rebinding config keeps openSnip and later tests writing to the
        // instance the mod reads.
        TestGame.reloadConfig();
        config = ConfigManager.get();

        // Mid-drag the magnifier is a second blit of the frame; the grid is drawn in its own colour.
        int[] drawn = new int[2];
        // Counts blits, and fills in the grid colour, instead of drawing them.
        GuiGraphicsExtractor recorder = new GuiGraphicsExtractor() {
            @Override
            public void blit(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, net.minecraft.resources.Identifier id,
                             int x, int y, float u, float v, int w, int h, int rw, int rh, int tw, int th) {
                drawn[0]++;
            }

            @Override
            public void fill(int x1, int y1, int x2, int y2, int color) {
                drawn[1] += color == 0x80FFFFFF ? 1 : 0;
            }
        };
        // These are window pixels. The drag runs from GUI (100, 50) to (200, 150) and is still
        // held while the frame is rendered.
        game.cursorPos(200, 100);
        game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS);
        game.cursorPos(400, 300);
        game.render(recorder);
        // One blit is the frame, and a magnifier adds a second.
        assertEquals(magnifier ? 2 : 1, drawn[0]);
        assertEquals(!grid ? 4 : 0, drawn[1]);
        game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE);
        // Releasing the button and pressing Escape closes the snip without saving.
        TestGame.press(game, GLFW.GLFW_KEY_ESCAPE);
    }

    @Test
    void cropStaysInsideTheFrame() {
        NativeImage source = new NativeImage(10, 10, false);
        source.setPixel(9, 9, 0xFF123456);
        // The corners (20, 3) and (-5, -5) clamp to left 0, top 0, right 10 and bottom 3, giving a
        // 10 x 3 image.
        NativeImage clipped = ImageCropper.crop(source, 20, 3, -5, -5);
        assertEquals("10x3", clipped.getWidth() + "x" + clipped.getHeight());
        // Corners past the image clamp left and top to 9 and right and bottom to 10, leaving only
        // the 1 x 1 bottom-right pixel.
        NativeImage corner = ImageCropper.crop(source, 12, 12, 12, 12);
        assertEquals(0xFF123456, corner.getPixel(0, 0));
    }
}
