/*
 * Checks what the mod sets up at start and how it loads its config file. The first start writes
 * default values, two key mappings and the toast HUD layer are registered, unreadable files are
 * replaced, and out-of-range values are clamped. The file's first contents are read once before
 * any test, because later tests overwrite the file and drop the loaded config with
 * TestGame.reloadConfig.
 */
package net.talririx.snipshot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.talririx.snipshot.config.ConfigManager;
import net.talririx.snipshot.config.SnipShotConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StartTest {

    @TempDir
    static Path gameDir;
    static Path configFile;
    static String writtenAtStart;

    @BeforeAll
    static void startGame() throws Exception {
        TestGame.start(gameDir, false);
        configFile = gameDir.resolve("config/snipshot.json");
        writtenAtStart = Files.readString(configFile);
    }

    @Test
    void startWritesDefaultsAndRegistersKeysAndToastLayer() throws Exception {
        JsonObject written = JsonParser.parseString(writtenAtStart).getAsJsonObject();
        assertEquals(4000, written.get("toastDurationMs").getAsInt());
        assertEquals(true, written.get("copyToClipboard").getAsBoolean());

        // The screenshot key defaults to F2, and the snip key is registered with no key, shown as
        // -1.
        assertEquals(List.of("key.snipshot.screenshot=" + GLFW.GLFW_KEY_F2, "key.snipshot.snip=-1"),
                KeyMappingHelper.registered().stream().map(m -> m.getName() + "=" + m.getKey()).toList());
        // The toast layer is registered after the chat layer.
        assertEquals(List.of("minecraft:chat", "snipshot:toast"),
                HudElementRegistry.elements().stream().map(Map.Entry::getKey).map(Object::toString).toList());
    }

    @Test
    void malformedOrEmptyConfigIsReplacedWithDefaults() throws Exception {
        // The four inputs are: not JSON, empty, an array instead of an object, and an object with
        // a string where a number belongs.
        for (String broken : List.of("{ not json", "", "[1, 2]", "{\"toastDurationMs\": \"soon\"}")) {
            Files.writeString(configFile, broken);
            TestGame.reloadConfig();

            assertEquals(4000, ConfigManager.get().toastDurationMs, broken);
            // The broken file is also rewritten with the defaults.
            assertEquals(4000, JsonParser.parseString(Files.readString(configFile))
                    .getAsJsonObject().get("toastDurationMs").getAsInt(), broken);
        }
    }

    @Test
    void loadedValuesAreClamped() throws Exception {
        // A NaN opacity becomes 0.55, 100 ms is raised to 500, a blank format becomes the default
        // pattern, and a null folder becomes empty.
        Files.writeString(configFile, "{\"overlayOpacity\": NaN, \"toastDurationMs\": 100,"
                + " \"filenameFormat\": \"  \", \"saveLocation\": null}");
        TestGame.reloadConfig();
        SnipShotConfig low = ConfigManager.get();
        assertEquals(0.55f, low.overlayOpacity);
        assertEquals(500, low.toastDurationMs);
        assertEquals("'Screenshot_'yyyy-MM-dd_HH-mm-ss", low.filenameFormat);
        assertEquals("", low.saveLocation);

        // Values that are too high are lowered to the maximum: opacity to 1, and toast time to 60
        // 000 ms.
        Files.writeString(configFile, "{\"overlayOpacity\": 3, \"toastDurationMs\": 999999}");
        TestGame.reloadConfig();
        assertEquals(1f, ConfigManager.get().overlayOpacity);
        assertEquals(60_000, ConfigManager.get().toastDurationMs);
    }
}
