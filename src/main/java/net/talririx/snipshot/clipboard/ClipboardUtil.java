package net.talririx.snipshot.clipboard;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.talririx.snipshot.SnipShotConstants;

/**
 * Puts saved screenshots on the system clipboard.
 */
public final class ClipboardUtil {

    private ClipboardUtil() {}

    /**
     * Reads the PNG back from disk rather than taking the NativeImage, so Copy Again on a toast
     * can copy a file whose capture is long closed. Failures are logged and reported as false.
     */
    public static boolean copyImageToClipboard(Path file) {
        if (GraphicsEnvironment.isHeadless()) {
            SnipShotConstants.LOGGER.warn("No clipboard is available, {} was not copied", file);
            return false;
        }
        try {
            BufferedImage image = ImageIO.read(file.toFile());
            if (image == null) {
                SnipShotConstants.LOGGER.warn("{} is not a readable image", file);
                return false;
            }
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(image), null);
            return true;
        } catch (IOException | IllegalStateException e) {
            // IllegalStateException means another program holds the clipboard right now.
            SnipShotConstants.LOGGER.warn("Failed to copy {} to the clipboard", file, e);
            return false;
        }
    }

    private record ImageSelection(Image image) implements Transferable {
        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {DataFlavor.imageFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return image;
        }
    }
}
