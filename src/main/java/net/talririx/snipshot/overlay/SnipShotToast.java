/*
 * Holds one preview toast's data: where the shot was saved, whether the clipboard copy succeeded
 * and how long to show it. It turns the given thumbnail image into a FrozenFrameTexture that
 * close() releases. ToastManager reads the package-private fields and stamps shownAtMillis when
 * display starts.
 */
package net.talririx.snipshot.overlay;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Path;

import net.talririx.snipshot.render.FrozenFrameTexture;

/** A saved screenshot waiting to be shown: where it was saved plus its thumbnail. */
public final class SnipShotToast implements AutoCloseable {

    final Path filePath;
    final boolean clipboardCopied;
    final int durationMillis;
    private final FrozenFrameTexture thumbnail;
    /**
     * Stays -1 until ToastManager promotes the toast; render skips it until then.
     */
    long shownAtMillis = -1;

    public SnipShotToast(Path filePath, NativeImage thumbnailImage, boolean clipboardCopied, int durationMillis) {
        this.filePath = filePath;
        this.clipboardCopied = clipboardCopied;
        this.durationMillis = durationMillis;
        this.thumbnail = new FrozenFrameTexture(thumbnailImage);
    }

    public FrozenFrameTexture thumbnail() {
        return thumbnail;
    }

    @Override
    public void close() {
        thumbnail.close();
    }
}
