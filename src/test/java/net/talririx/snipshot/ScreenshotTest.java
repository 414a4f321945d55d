/*
 * Checks the full screenshot path in a windowless game. It presses the screenshot key and ticks so
 * the capture is handled and the toast appears. It then inspects the saved PNGs, the system
 * clipboard and the text the next frame draws. All tests change one shared SnipShotConfig
 * instance, so each sets its own save folder and restores any switch it turns off before
 * asserting. A pause before each test lets the short toast from the previous one expire. The last
 * two tests call FileNameFormatter and ClipboardUtil directly.
 */
package net.talririx.snipshot;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;
import net.talririx.snipshot.clipboard.ClipboardUtil;
import net.talririx.snipshot.config.ConfigManager;
import net.talririx.snipshot.config.SnipShotConfig;
import net.talririx.snipshot.util.FileNameFormatter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScreenshotTest {

    @TempDir
    static Path gameDir;
    static Main game;
    static SnipShotConfig config;
    /**
     * These tests read and set the real system clipboard.
     */
    static final Clipboard CLIPBOARD = Toolkit.getDefaultToolkit().getSystemClipboard();

    @BeforeAll
    static void startGame() throws Exception {
        game = TestGame.start(gameDir, false);
        config = ConfigManager.get();
        // Quoted text is literal in the pattern, so every save is named shot.png before any
        // counter is added.
        config.filenameFormat = "'shot'";
        // Each toast then goes 450 ms after it shows, so no test sees another's toast.
        config.toastDurationMs = 300;
    }

    @BeforeEach
    void waitOutTheLastToast() throws InterruptedException {
        // Sleeping 500 ms, longer than a toast lasts with the setting above, and then ticking lets
        // the game drop the old toast before the next screenshot.
        Thread.sleep(500);
        game.tick();
    }

    /** F2, the tick that handles it and the next, which shows the toast; returns the text then drawn. */
    static List<String> screenshot() throws InterruptedException {
        TestGame.press(game, GLFW.GLFW_KEY_F2);
        // The first tick handles the queued key press and saves the frame. The second lets the
        // toast appear.
        game.tick();
        game.tick();
        return TestGame.drawnText(game);
    }

    @Test
    void f2SavesTheFrameCopiesItAndShowsAToast() throws Exception {
        // An empty save location makes saves go to the screenshots folder in the game directory.
        config.saveLocation = "";
        List<String> drawn = screenshot();

        List<Path> saved = TestGame.pngs(gameDir.resolve("screenshots"));
        // The saved PNG must be the whole 854 x 480 frame, checked at every seventh pixel in each
        // direction.
        assertEquals(List.of(gameDir.resolve("screenshots/shot.png")), saved);
        TestGame.assertFrameRegion(saved.get(0), 0, 0, TestGame.WIDTH, TestGame.HEIGHT);
        Image copied = (Image) CLIPBOARD.getData(DataFlavor.imageFlavor);
        assertEquals(TestGame.WIDTH, copied.getWidth(null));
        assertTrue(drawn.containsAll(List.of("shot.png", "✓ clipboard", "Open Folder", "Copy Again", "✕")), drawn.toString());
        // After a screenshot with a toast, the mouse must not be grabbed.
        assertFalse(game.minecraft().mouseHandler.isMouseGrabbed());
    }

    @Test
    void takenNamesGetCountersInTheConfiguredFolderWithNoToastWhenOff() throws Exception {
        Path folder = gameDir.resolve("elsewhere");
        config.saveLocation = folder.toString();
        config.showPreviewToast = false;
        // Three presses before any tick all aim at shot.png, so the second and third saves get
        // counters.
        TestGame.press(game, GLFW.GLFW_KEY_F2);
        TestGame.press(game, GLFW.GLFW_KEY_F2);
        TestGame.press(game, GLFW.GLFW_KEY_F2);
        game.tick();
        game.tick();
        // Turning the toast back on before asserting keeps it on for the other tests even if an
        // assertion fails.
        config.showPreviewToast = true;

        // The files come back sorted by name. A space sorts before a dot, so shot (2).png and shot
        // (3).png come before shot.png.
        assertEquals(List.of(folder.resolve("shot (2).png"), folder.resolve("shot (3).png"), folder.resolve("shot.png")),
                TestGame.pngs(folder));
        // With no toast queued, the frame draws no text at all.
        assertEquals(List.of(), TestGame.drawnText(game));
    }

    @Test
    void clipboardOffLeavesTheClipboardAndTheToastSaysNothing() throws Exception {
        config.saveLocation = gameDir.resolve("unclipped").toString();
        config.copyToClipboard = false;
        // Plain text is placed first so the test can tell whether anything replaced it.
        CLIPBOARD.setContents(new StringSelection("kept"), null);
        List<String> drawn = screenshot();
        config.copyToClipboard = true;

        assertEquals("kept", CLIPBOARD.getData(DataFlavor.stringFlavor));
        assertTrue(drawn.contains("shot.png") && !drawn.contains("✓ clipboard"), drawn.toString());
    }

    @Test
    void fileNamesAreMadeSafe() {
        // Colon, slash and question mark each become a dash.
        assertEquals("a-b-c-d", FileNameFormatter.formatNow("'a:b/c?d'"));
        // A pattern that does not parse, and one that asks for a zone the local time lacks.
        assertTrue(FileNameFormatter.formatNow("{bad}").startsWith("Screenshot_"));
        assertTrue(FileNameFormatter.formatNow("VV").startsWith("Screenshot_"));
        // A pattern whose result is only spaces also falls back to the default name.
        assertTrue(FileNameFormatter.formatNow("'  '").startsWith("Screenshot_"));
    }

    @Test
    void copyFailsOnAFileThatIsNoImage() throws Exception {
        Path text = Files.writeString(gameDir.resolve("note.png"), "not a picture");
        // ImageIO.read returns null for a file it cannot decode, and copyImageToClipboard reports
        // that as false.
        assertFalse(ClipboardUtil.copyImageToClipboard(text));
        // A missing file makes ImageIO.read throw an IOException, which is caught and reported as
        // false.
        assertFalse(ClipboardUtil.copyImageToClipboard(gameDir.resolve("missing.png")));
    }
}
