/*
 * Keeps one lazily loaded SnipShotConfig in a static field, read from snipshot.json in the Fabric
 * config directory with Gson. get() loads it on the first call and returns the same mutable object
 * afterwards. Screens therefore edit it in place and then call save() to sanitize and persist it.
 * A missing, unreadable, malformed or empty file yields sanitized defaults, which are written back
 * so the file exists afterwards.
 */
package net.talririx.snipshot.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.talririx.snipshot.SnipShotConstants;

/**
 * Loads and persists {@link SnipShotConfig} from the Fabric config directory.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("snipshot.json");

    /**
     * Null until the first get(); every later caller shares this instance.
     */
    private static SnipShotConfig config;

    private ConfigManager() {}

    public static SnipShotConfig get() {
        if (config == null) {
            config = load();
        }
        return config;
    }

    private static SnipShotConfig load() {
        if (Files.isRegularFile(CONFIG_PATH)) {
            try {
                String json = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
                SnipShotConfig loaded = GSON.fromJson(json, SnipShotConfig.class);
                // Gson returns null for empty input, so an empty file drops through to the
                // defaults branch, just like a missing one.
                if (loaded != null) {
                    // Clamps out-of-range values a hand-edited file may hold. Fields absent from
                    // the JSON keep the initial values set by SnipShotConfig's constructor.
                    loaded.sanitize();
                    return loaded;
                }
            } catch (IOException | JsonSyntaxException e) {
                SnipShotConstants.LOGGER.warn("Failed to read {}, falling back to defaults", CONFIG_PATH, e);
            }
        }

        SnipShotConfig defaults = new SnipShotConfig();
        defaults.sanitize();
        // Also reached after a JsonSyntaxException, so a malformed file is overwritten with
        // defaults.
        writeToDisk(defaults);
        return defaults;
    }

    public static void save() {
        // Does nothing before the first get(). Sanitizing again here catches values that callers
        // assigned directly.
        if (config != null) {
            config.sanitize();
            writeToDisk(config);
        }
    }

    private static void writeToDisk(SnipShotConfig toWrite) {
        try {
            Path parent = CONFIG_PATH.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.writeString(CONFIG_PATH, GSON.toJson(toWrite), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Write failures are only logged, so callers keep using the in-memory config even when
            // the file cannot be written.
            SnipShotConstants.LOGGER.warn("Failed to save {}", CONFIG_PATH, e);
        }
    }
}
