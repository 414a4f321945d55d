/*
 * Defines the two key mappings under a category namespaced by the mod id and registers them with
 * Fabric's key-mapping helper, so the tick handler can poll them.
 */
package net.talririx.snipshot.event;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.talririx.snipshot.SnipShotConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * Registered key mappings for SnipShot.
 */
public final class SnipShotKeybinds {

    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(SnipShotConstants.MOD_ID, "main"));

    /**
     * Defaults to F2, the key vanilla binds to screenshots.
     */
    public static final KeyMapping SCREENSHOT_KEY = new KeyMapping(
            "key.snipshot.screenshot",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F2,
            CATEGORY
    );

    /**
     * Starts unbound, using the unknown key code; until the user assigns a key, Control plus the
     * screenshot key reaches the same action.
     */
    public static final KeyMapping SNIP_KEY = new KeyMapping(
            "key.snipshot.snip",
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(),
            CATEGORY
    );

    private SnipShotKeybinds() {}

    /**
     * Must run during client init, before the tick handler starts calling consumeClick on these
     * mappings.
     */
    public static void register() {
        KeyMappingHelper.registerKeyMapping(SCREENSHOT_KEY);
        KeyMappingHelper.registerKeyMapping(SNIP_KEY);
    }
}
