// Stand-in for Minecraft's Util (the game is not served here): the clock and opening files on the desktop.
package net.minecraft.util;

import java.io.File;
import java.io.IOException;

public final class Util {

    private Util() {}

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }

    public static OS getPlatform() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        /** Hands the file to the desktop, as the game does on Linux. */
        public void openFile(File file) throws IOException {
            new ProcessBuilder("xdg-open", file.getAbsolutePath()).inheritIO().start();
        }
    }
}
