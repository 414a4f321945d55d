package net.talririx.snipshot.integration;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.talririx.snipshot.gui.SnipShotConfigScreen;

/** Gives the Mod Menu "Configure" button a config screen to open. */
public final class SnipShotModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Constructor reference: Mod Menu passes in the parent screen.
        return SnipShotConfigScreen::new;
    }
}
