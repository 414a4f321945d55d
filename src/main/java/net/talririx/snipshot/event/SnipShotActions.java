/*
 * Carries out the two user actions. takeScreenshot captures the frame, writes it to disk,
 * optionally copies the saved file to the clipboard and optionally queues a preview toast with a
 * thumbnail, then frees the capture. startSnip captures the frame and opens a SnippingScreen over
 * a FrozenFrameTexture built from it, unless a snipping screen is already open.
 */
package net.talririx.snipshot.event;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.nio.file.Path;

import net.talririx.snipshot.SnipShotConstants;
import net.talririx.snipshot.capture.FrameCapture;
import net.talririx.snipshot.capture.ScreenshotWriter;
import net.talririx.snipshot.capture.ThumbnailUtil;
import net.talririx.snipshot.clipboard.ClipboardUtil;
import net.talririx.snipshot.config.ConfigManager;
import net.talririx.snipshot.config.SnipShotConfig;
import net.talririx.snipshot.gui.SnippingScreen;
import net.talririx.snipshot.overlay.SnipShotToast;
import net.talririx.snipshot.overlay.ToastManager;
import net.talririx.snipshot.render.FrozenFrameTexture;
import net.minecraft.client.Minecraft;

/**
 * High level actions triggered by keybinds.
 */
public final class SnipShotActions {

    /**
     * Side length in pixels of the square thumbnail handed to the toast.
     */
    private static final int SCREENSHOT_THUMBNAIL_SIZE = 42;

    private SnipShotActions() {}

    public static void takeScreenshot() {
        SnipShotConfig config = ConfigManager.get();

        FrameCapture.captureCurrentFrame(captured -> {
            try {
                Path savedPath = ScreenshotWriter.save(captured, config);

                boolean copiedToClipboard = false;
                if (config.copyToClipboard) {
                    // Copies from the file just written, not from the in-memory image; the result
                    // tells the toast whether the copy succeeded.
                    copiedToClipboard = ClipboardUtil.copyImageToClipboard(savedPath);
                }

                if (config.showPreviewToast) {
                    // The thumbnail is a separate image, so closing captured in the finally block
                    // does not affect what the toast shows.
                    NativeImage thumbnail = ThumbnailUtil.centerSquareThumbnail(captured, SCREENSHOT_THUMBNAIL_SIZE);
                    ToastManager.show(new SnipShotToast(savedPath, thumbnail, copiedToClipboard, config.toastDurationMs));
                }
            } catch (IOException e) {
                // If the write fails, there is no clipboard copy and no toast, since both need the
                // saved path.
                SnipShotConstants.LOGGER.warn("Failed to save screenshot", e);
            } finally {
                // Runs on success and on failure, freeing the native pixel memory of the capture.
                captured.close();
            }
        });
    }

    public static void startSnip() {
        Minecraft client = Minecraft.getInstance();
        // Pressing the key again while already snipping does not stack a second snipping screen.
        if (client.gui.screen() instanceof SnippingScreen) {
            return;
        }

        FrameCapture.captureCurrentFrame(captured -> {
            // Unlike takeScreenshot, this path does not close captured; the image is handed to
            // FrozenFrameTexture.
            FrozenFrameTexture frozen = new FrozenFrameTexture(captured);
            client.gui.setScreen(new SnippingScreen(frozen, ConfigManager.get()));
        });
    }
}
