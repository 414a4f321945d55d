/*
 * Runs once at client startup to bring up each part of the mod in turn: config, the two key
 * mappings, the end-of-tick input poll and the toast HUD layer, then logs that it is ready.
 */
package net.talririx.snipshot;

import net.fabricmc.api.ClientModInitializer;
import net.talririx.snipshot.config.ConfigManager;
import net.talririx.snipshot.event.SnipShotInputHandler;
import net.talririx.snipshot.event.SnipShotKeybinds;
import net.talririx.snipshot.overlay.ToastManager;

/**
 * Client entrypoint. Wires up config, keybinds and input handling.
 */
public final class SnipShotClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Called only for its side effect: the first get() loads snipshot.json, or writes
        // defaults, before any key can be handled.
        ConfigManager.get();
        SnipShotKeybinds.register();
        SnipShotInputHandler.register();
        ToastManager.registerHud();

        SnipShotConstants.LOGGER.info("SnipShot initialized");
    }
}
