/*
 * Runs the game in a real GLFW window and drives it with java.awt.Robot, so key presses and clicks
 * arrive through GLFW's own event polling. After each Robot action, pump polls GLFW for a while so
 * the events get through, and a tick lets the game act on them. The window's screen position is
 * read once at start. clickAt uses it to turn GUI points into screen pixels at GUI scale 2. The
 * tests cover Control+F2 against F2 alone, the toast's three buttons, and dismissing the toast by
 * clicking elsewhere.
 */
package net.talririx.snipshot;

import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.talririx.snipshot.gui.SnippingScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Real key presses and clicks on the game's GLFW window, sent through the X server. */
class WindowTest {

    @TempDir
    static Path gameDir;
    static Main game;
    static Robot robot;
    static int windowX;
    static int windowY;

    @BeforeAll
    static void startGame() throws Exception {
        // true gives a real window, which Robot needs so its input has a target.
        game = TestGame.start(gameDir, true);
        robot = new Robot();
        int[] x = new int[1];
        int[] y = new int[1];
        GLFW.glfwGetWindowPos(game.minecraft().getWindow().handle(), x, y);
        windowX = x[0];
        windowY = y[0];
        // Keys go to the window under the pointer.
        robot.mouseMove(windowX + 100, windowY + 100);
        pump();
    }

    static void pump() throws InterruptedException {
        // Ten polls 15 ms apart give the events that Robot sent about 150 ms to arrive.
        for (int i = 0; i < 10; i++) {
            GLFW.glfwPollEvents();
            Thread.sleep(15);
        }
    }

    /** Holds the keys down in order over one tick, then lets go. */
    static void keys(int... awtKeys) throws InterruptedException {
        for (int key : awtKeys) {
            robot.keyPress(key);
        }
        pump();
        game.tick();
        // Releasing in reverse order keeps Control down until F2 is up, so the game sees the whole
        // chord.
        for (int i = awtKeys.length - 1; i >= 0; i--) {
            robot.keyRelease(awtKeys[i]);
        }
        pump();
        game.tick();
    }

    static void clickAt(int guiX, int guiY) throws InterruptedException {
        // The screen pixel is the window origin plus twice the GUI point, at GUI scale 2.
        robot.mouseMove(windowX + guiX * 2, windowY + guiY * 2);
        pump();
        // A tick after each step lets the game see the move, the press and the release separately.
        game.tick();
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        pump();
        game.tick();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        pump();
        game.tick();
    }

    static boolean toastShows() throws InterruptedException {
        return TestGame.drawnText(game).contains("Copy Again");
    }

    @Test
    void ctrlF2OpensTheSnipWhileF2AloneSavesAScreenshot() throws Exception {
        Path screenshots = gameDir.resolve("screenshots");
        int before = TestGame.pngs(screenshots).size();
        // Control with F2 opens the snip instead of saving a screenshot.
        keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F2);
        assertInstanceOf(SnippingScreen.class, game.minecraft().gui.screen());
        assertEquals(before, TestGame.pngs(screenshots).size());
        keys(KeyEvent.VK_ESCAPE);
        assertNull(game.minecraft().gui.screen());

        keys(KeyEvent.VK_F2);
        assertNull(game.minecraft().gui.screen());
        assertEquals(before + 1, TestGame.pngs(screenshots).size());
        // Clicks the ✕ button to dismiss the toast that F2 raised, so the next test starts without
        // it.
        clickAt(403, 55);
    }

    @Test
    void toastButtonsCopyOpenAndDismiss() throws Exception {
        // The GUI is 427 wide: Open Folder spans x 265..326, Copy Again 330..391 and ✕ 395..411, at y 48..62.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        keys(KeyEvent.VK_F2);
        // The text is set after the screenshot's own copy, so only Copy Again can put an image
        // back.
        clipboard.setContents(new StringSelection("before"), null);
        // Clicking Copy Again leaves the toast open and the mouse free.
        clickAt(360, 55);
        assertTrue(toastShows());
        assertFalse(game.minecraft().mouseHandler.isMouseGrabbed());
        assertEquals(TestGame.WIDTH, ((Image) clipboard.getData(DataFlavor.imageFlavor)).getWidth(null));
        clickAt(403, 55);
        assertTrue(!toastShows());

        keys(KeyEvent.VK_F2);
        // Clicking Open Folder closes the toast and opens the screenshots folder.
        clickAt(295, 55);
        assertTrue(!toastShows());
        // The test expects the opened path in the file named by XDG_OPEN_LOG, and waits up to 100
        // x 20 ms, two seconds, for that file to appear.
        Path opened = Path.of(System.getenv("XDG_OPEN_LOG"));
        for (int i = 0; i < 100 && !Files.exists(opened); i++) {
            Thread.sleep(20);
        }
        assertTrue(Files.readString(opened).contains(gameDir.resolve("screenshots").toString()));

        keys(KeyEvent.VK_F2);
        assertTrue(toastShows());
        // A click away from the toast dismisses it.
        clickAt(100, 150);
        assertTrue(!toastShows());
    }
}
