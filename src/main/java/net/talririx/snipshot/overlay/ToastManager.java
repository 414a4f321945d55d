/*
 * Queues preview toasts and shows one at a time in a HUD layer placed after chat. It reads raw
 * GLFW mouse state to make the toast's buttons clickable while no screen is open. show() adds to a
 * bounded queue; tick() expires the current toast, promotes the next one, frees the cursor and
 * polls for clicks; render() draws the current toast with a fade and slide. tick and render share
 * current, the queue and the cursor flags, and render draws nothing until tick has stamped a start
 * time. Dismissing closes the toast's texture and re-grabs the cursor if this class released it.
 */
package net.talririx.snipshot.overlay;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.talririx.snipshot.SnipShotConstants;
import net.talririx.snipshot.clipboard.ClipboardUtil;
import net.talririx.snipshot.render.FrozenFrameTexture;
import net.talririx.snipshot.render.GlfwWindow;
import net.talririx.snipshot.render.GuiShapes;
import net.talririx.snipshot.util.AnimationUtil;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

import org.lwjgl.glfw.GLFW;

/** Queues and draws the preview toast in a HUD layer, releasing the cursor so the buttons work. */
public final class ToastManager {

    /**
     * Layout sizes, all in GUI-scaled units.
     */
    private static final int TOAST_WIDTH = 210;
    private static final int TOAST_HEIGHT = 58;
    private static final int MARGIN = 8;
    private static final int THUMB_SIZE = 42;
    private static final int BUTTON_HEIGHT = 14;
    /**
     * Limits waiting toasts only; the one on screen is not counted.
     */
    private static final int MAX_QUEUED = 3;

    /**
     * Waiting toasts, oldest first.
     */
    private static final Deque<SnipShotToast> QUEUE = new ArrayDeque<>();
    private static SnipShotToast current;
    /**
     * True when this class freed the cursor, so dismissCurrent knows to grab it back.
     */
    private static boolean weReleasedMouse;
    /**
     * Left-button state from the previous poll, used to detect the press edge.
     */
    private static boolean previousLeftDown;
    /**
     * The cursor in GUI units at the last poll with the button up. The game grabs and centres the
     * cursor on a press before the next poll sees it, so a click is placed here.
     */
    private static double[] cursorBeforePress;

    private ToastManager() {
    }

    public static void registerHud() {
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath(SnipShotConstants.MOD_ID, "toast"),
                ToastManager::render);
    }

    /** Queue a toast for display. */
    public static void show(SnipShotToast toast) {
        // When the queue is full, the oldest waiting toast is dropped and closed to free its
        // texture; with three waiting, a fourth pushes out the first.
        if (QUEUE.size() >= MAX_QUEUED) {
            SnipShotToast dropped = QUEUE.pollFirst();
            if (dropped != null) {
                dropped.close();
            }
        }
        QUEUE.addLast(toast);
    }

    public static void tick() {
        long now = Util.getMillis();
        // Expiry waits 150 ms past the duration so render's fade-out can finish: with duration
        // 3000, the toast is removed once more than 3150 ms have elapsed.
        if (current != null
                && current.shownAtMillis >= 0
                && now - current.shownAtMillis > current.durationMillis + 150) {
            dismissCurrent();
        }
        // The next toast is promoted only when none is showing, and stamping its time starts its
        // animation.
        if (current == null && !QUEUE.isEmpty()) {
            current = QUEUE.pollFirst();
            current.shownAtMillis = now;
        }
        if (current == null) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        // With no screen open the cursor is locked and hidden; release it so the buttons can be
        // reached, and again after a click has made the game grab it back.
        if (client.gui.screen() == null && (!weReleasedMouse || client.mouseHandler.isMouseGrabbed())) {
            client.mouseHandler.releaseMouse();
            weReleasedMouse = true;
        }

        handleInput(client);
    }

    private static void handleInput(Minecraft client) {
        // Without a GLFW window handle the mouse cannot be polled, so clicks are ignored.
        if (!GlfwWindow.isAvailable()) {
            return;
        }
        long window = GlfwWindow.handle();
        boolean leftDown = GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // A click is an up-to-down change between two ticks; holding the button does not repeat
        // it.
        boolean justClicked = leftDown && !previousLeftDown;
        previousLeftDown = leftDown;
        if (!justClicked) {
            // The position is remembered only while the button is up, so the value from before the
            // press survives the game's recentring.
            if (!leftDown) {
                cursorBeforePress = guiSpaceCursor(client);
            }
            return;
        }
        // Mouse coordinates come out in window pixels and have to be converted to GUI scale.
        double[] cursor = cursorBeforePress != null ? cursorBeforePress : guiSpaceCursor(client);
        Layout layout = layout(client);
        // Every button lies inside the panel, so the buttons are tested first; any other point in
        // the panel is ignored and a point outside it dismisses.
        if (layout.openFolder.contains(cursor[0], cursor[1])) {
            openFolder(current);
            dismissCurrent();
        } else if (layout.copyAgain.contains(cursor[0], cursor[1])) {
            // Copying again leaves the toast open.
            ClipboardUtil.copyImageToClipboard(current.filePath);
        } else if (layout.dismiss.contains(cursor[0], cursor[1])) {
            dismissCurrent();
        } else if (!layout.panel.contains(cursor[0], cursor[1])) {
            // A click outside the toast dismisses it.
            dismissCurrent();
        }
    }

    /**
     * Can be called with no current toast; the cursor is re-grabbed only when no screen is open,
     * and the flag is cleared either way.
     */
    private static void dismissCurrent() {
        if (current != null) {
            current.close();
            current = null;
        }
        if (weReleasedMouse) {
            Minecraft client = Minecraft.getInstance();
            if (client.gui.screen() == null) {
                client.mouseHandler.grabMouse();
            }
            weReleasedMouse = false;
        }
    }

    private static void openFolder(SnipShotToast toast) {
        try {
            // Opens the directory that holds the saved file with the platform's opener; any
            // exception is logged rather than thrown.
            Util.getPlatform().openFile(toast.filePath.getParent().toFile());
        } catch (Exception e) {
            SnipShotConstants.LOGGER.warn("Could not open the screenshots folder", e);
        }
    }

    private static double[] guiSpaceCursor(Minecraft client) {
        Window window = client.getWindow();
        // Converts window pixels to GUI units: a 1920-wide window whose GUI is 960 wide gives 0.5,
        // so a raw x of 800 becomes 400.
        double scaleX = (double) window.getGuiScaledWidth() / window.getScreenWidth();
        double scaleY = (double) window.getGuiScaledHeight() / window.getScreenHeight();
        return new double[] {
                client.mouseHandler.xpos() * scaleX,
                client.mouseHandler.ypos() * scaleY,
        };
    }

    private static void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // Draws nothing until tick has promoted and stamped a toast.
        if (current == null || current.shownAtMillis < 0) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        long now = Util.getMillis();
        long elapsed = now - current.shownAtMillis;

        float alpha;
        // Fades in over the first 150 ms, holds full until durationMillis, then fades out over the
        // following 150 ms.
        if (elapsed < 150L) {
            alpha = AnimationUtil.easeOutQuad(AnimationUtil.linearProgress(0, elapsed, 150));
        } else if (elapsed > current.durationMillis) {
            long fadeElapsed = elapsed - current.durationMillis;
            alpha = 1f - AnimationUtil.easeOutQuad(AnimationUtil.linearProgress(0, fadeElapsed, 150));
        } else {
            alpha = 1f;
        }
        // Frames that are almost invisible are skipped entirely.
        if (alpha <= 0.01f) {
            return;
        }

        Layout layout = layout(client);
        // The slide is 0 at full alpha and grows toward 24 units as alpha falls, lifting
        // everything drawn by the same dy.
        int slideOffset = (int) ((1f - AnimationUtil.easeOutQuad(alpha)) * 24f);
        int dy = -slideOffset;

        // Panel alpha follows the fade: alpha 0.5 gives 127 << 24 over the dark RGB 0x1e2229.
        int alphaBits = ((int) (alpha * 255f)) << 24;
        int panelColor = alphaBits | 0x1e2229;
        // The border and the secondary text peak at alpha 200 instead of 255.
        int borderColor = (Math.min(255, (int) (alpha * 200f)) << 24) | 0xffffff;
        GuiShapes.fillRounded(graphics, layout.panel.x1, layout.panel.y1 + dy, layout.panel.x2, layout.panel.y2 + dy, 8, panelColor);
        GuiShapes.strokeRounded(graphics, layout.panel.x1, layout.panel.y1 + dy, layout.panel.x2, layout.panel.y2 + dy, 8, 1, borderColor);

        FrozenFrameTexture thumb = current.thumbnail();
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                thumb.textureId(),
                layout.thumb.x1, layout.thumb.y1 + dy,
                0f, 0f, THUMB_SIZE, THUMB_SIZE, thumb.width(), thumb.height());

        int textColor = (Math.min(255, (int) (alpha * 255f))) << 24 | 0xffffff;
        int dimTextColor = (Math.min(255, (int) (alpha * 200f))) << 24 | 0xb4d6a5;
        // Only the file name is shown, not the folder.
        String fileName = current.filePath.getFileName().toString();
        graphics.text(client.font, fileName, layout.thumb.x2 + 6, layout.panel.y1 + dy + 6, textColor, false);
        if (current.clipboardCopied) {
            graphics.text(client.font, "✓ clipboard", layout.thumb.x2 + 6, layout.panel.y1 + dy + 16, dimTextColor, false);
        }

        // Buttons are drawn at their slid position through translateY.
        drawButton(graphics, client, translateY(layout.openFolder, dy), "Open Folder", alpha);
        drawButton(graphics, client, translateY(layout.copyAgain, dy), "Copy Again", alpha);
        drawButton(graphics, client, translateY(layout.dismiss, dy), "✕", alpha);
    }

    private static void drawButton(GuiGraphicsExtractor graphics, Minecraft client, Rect rect, String label, float alpha) {
        // Hover uses the live cursor, not the pre-press position that handleInput uses.
        double[] cursor = guiSpaceCursor(client);
        boolean hovered = rect.contains(cursor[0], cursor[1]);
        int bg = (Math.min(255, (int) (alpha * (hovered ? 220 : 140)))) << 24 | (hovered ? 0x3A4250 : 0x2A2F38);
        GuiShapes.fillRounded(graphics, rect.x1, rect.y1, rect.x2, rect.y2, 3, bg);
        int textColor = (Math.min(255, (int) (alpha * 255f))) << 24 | 0xE7E7E7;
        int textWidth = client.font.width(label);
        // Centres the label; with height 14 and a 9-unit line the text starts (14-9)/2+1 = 3 below
        // the top.
        int textX = rect.x1 + (rect.width() - textWidth) / 2;
        int textY = rect.y1 + (rect.height() - client.font.lineHeight) / 2 + 1;
        graphics.text(client.font, label, textX, textY, textColor, false);
    }

    private static Rect translateY(Rect rect, int dy) {
        return new Rect(rect.x1, rect.y1 + dy, rect.x2, rect.y2 + dy);
    }

    /**
     * Anchored to the top-right corner: at GUI width 480 the panel spans x 262..472 and y 8..66,
     * and the buttons sit at y 48..62. remaining is always 122 because every x is offset from x2,
     * so both action buttons are 61 wide: Open Folder at 318..379, Copy Again at 383..444, and
     * dismiss at 448..464.
     */
    private static Layout layout(Minecraft client) {
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int x2 = screenWidth - MARGIN;
        int x1 = x2 - TOAST_WIDTH;
        int y1 = MARGIN;
        int y2 = y1 + TOAST_HEIGHT;
        Rect panel = new Rect(x1, y1, x2, y2);

        Rect thumb = new Rect(x1 + 8, y1 + 8, x1 + 8 + THUMB_SIZE, y1 + 8 + THUMB_SIZE);

        int buttonsTop = y2 - BUTTON_HEIGHT - 4;
        int buttonsLeft = thumb.x2 + 6;
        int dismissWidth = 16;
        int gap = 4;
        int remaining = x2 - MARGIN - buttonsLeft - dismissWidth - gap * 2;
        int actionWidth = Math.max(40, remaining / 2);
        Rect openFolder = new Rect(buttonsLeft, buttonsTop, buttonsLeft + actionWidth, buttonsTop + BUTTON_HEIGHT);
        Rect copyAgain = new Rect(openFolder.x2 + gap, buttonsTop, openFolder.x2 + gap + actionWidth, buttonsTop + BUTTON_HEIGHT);
        Rect dismiss = new Rect(x2 - MARGIN - dismissWidth, buttonsTop, x2 - MARGIN, buttonsTop + BUTTON_HEIGHT);

        return new Layout(panel, thumb, openFolder, copyAgain, dismiss);
    }

    private record Rect(int x1, int y1, int x2, int y2) {
        /**
         * Bounds are inclusive on all four edges.
         */
        boolean contains(double px, double py) {
            return px >= x1 && px <= x2 && py >= y1 && py <= y2;
        }

        int width() {
            return x2 - x1;
        }

        int height() {
            return y2 - y1;
        }
    }

    private record Layout(Rect panel, Rect thumb, Rect openFolder, Rect copyAgain, Rect dismiss) {
    }
}
