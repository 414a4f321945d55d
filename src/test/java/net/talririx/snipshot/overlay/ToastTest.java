/*
 * Drives the toast overlay through a running test game. Each test queues SnipShotToast entries
 * with fresh 42x42 thumbnails, ticks the game, and sleeps past toast durations. It then checks the
 * drawn text, the mouse grab and whether each thumbnail was closed. One game is shared by the
 * class, so a test must hand it back with no screen open.
 */
package net.talririx.snipshot.overlay;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.talririx.snipshot.TestGame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ToastTest {

    @TempDir
    static Path gameDir;
    static Main game;
    static MouseHandler mouse;

    @BeforeAll
    static void startGame() throws Exception {
        game = TestGame.start(gameDir, false);
        mouse = game.minecraft().mouseHandler;
    }

    /**
     * Returns the thumbnail so a test can later check whether the toast closed it.
     */
    static NativeImage show(String name, int durationMillis) {
        NativeImage thumbnail = new NativeImage(42, 42, false);
        ToastManager.show(new SnipShotToast(Path.of(name), thumbnail, false, durationMillis));
        return thumbnail;
    }

    static void assertFreed(NativeImage thumbnail) {
        // A closed image throws IllegalStateException on any pixel read, which is taken as proof
        // the toast freed it.
        assertThrows(IllegalStateException.class, () -> thumbnail.getPixel(0, 0));
    }

    @Test
    void atMostThreeWaitAndTheOldestWaitingIsDropped() throws Exception {
        List<NativeImage> thumbnails = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            thumbnails.add(show(i + ".png", 300));
        }
        // Five were queued but at most three may wait, so the two oldest are dropped and closed at
        // once.
        assertFreed(thumbnails.get(0));
        assertFreed(thumbnails.get(1));
        for (int i = 2; i < 5; i++) {
            game.tick();
            List<String> drawn = TestGame.drawnText(game);
            // Each tick shows the next waiting toast (3.png, then 4.png, then 5.png), with four
            // strings drawn in all.
            assertTrue(drawn.contains((i + 1) + ".png") && drawn.size() == 4, drawn.toString());
            int shown = i;
            assertDoesNotThrow(() -> thumbnails.get(shown).getPixel(0, 0));
            // 500 ms outlasts the 300 ms duration, so the next tick moves on.
            Thread.sleep(500);
        }
        game.tick();
        assertFreed(thumbnails.get(4));
        assertEquals(List.of(), TestGame.drawnText(game));
    }

    @Test
    void aToastHoldsForItsDurationAndLendsTheCursorMeanwhile() throws Exception {
        NativeImage thumbnail = show("held.png", 1000);
        game.tick();
        assertFalse(mouse.isMouseGrabbed());
        Thread.sleep(600);
        game.tick();
        assertTrue(TestGame.drawnText(game).contains("held.png"));
        // 1200 ms in all is past the 1000 ms duration, so this tick ends the toast and grabs the
        // cursor again.
        Thread.sleep(600);
        game.tick();
        assertFreed(thumbnail);
        assertTrue(mouse.isMouseGrabbed());

        // A screen opened while the toast shows keeps the cursor.
        show("screen.png", 0);
        game.tick();
        game.minecraft().gui.setScreen(new Screen(Component.empty()) { });
        // The zero-length toast is over by now, but the open screen keeps the cursor released.
        Thread.sleep(200);
        game.tick();
        assertFalse(mouse.isMouseGrabbed());
        // Closing the screen grabs the mouse again, leaving the shared game in play.
        game.minecraft().gui.setScreen(null);
    }
}
