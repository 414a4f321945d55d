/*
 * Turns a captured image into a PNG on disk. It picks the directory from the config, builds a base
 * name from the configured date pattern, and asks FileNameFormatter for a path that does not
 * collide. It then writes the image there and returns the path, which callers use for the
 * clipboard and the toast.
 */
package net.talririx.snipshot.capture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.talririx.snipshot.config.SnipShotConfig;
import net.talririx.snipshot.util.FileNameFormatter;
import net.minecraft.client.Minecraft;

/**
 * Writes a captured image to disk using the user configured directory and filename.
 */
public final class ScreenshotWriter {

    private ScreenshotWriter() {}

    public static Path save(NativeImage image, SnipShotConfig config) throws IOException {
        Path directory = resolveDirectory(config);
        // createDirectories does nothing when the folder already exists, so a new custom
        // saveLocation works without the user creating it first.
        Files.createDirectories(directory);

        String baseName = FileNameFormatter.formatNow(config.filenameFormat);
        Path target = FileNameFormatter.resolveUnique(directory, baseName, "png");
        image.writeToFile(target.toFile());
        return target;
    }

    public static Path resolveDirectory(SnipShotConfig config) {
        // A null or blank saveLocation falls back to the game directory's screenshots folder. Any
        // other value is used as given, so a relative path resolves against the process working
        // directory.
        if (config.saveLocation == null || config.saveLocation.isBlank()) {
            return Minecraft.getInstance().gameDirectory.toPath().resolve("screenshots");
        }
        return Path.of(config.saveLocation);
    }
}
