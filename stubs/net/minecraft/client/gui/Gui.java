// Stand-in for Minecraft's Gui (the game is not served here): the open screen, logged as it changes.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Gui {

    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Closes the open screen and opens the new one at the GUI size; null goes back to play. */
    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
            LOGGER.info("Closed screen: {}", screen.getTitle().getString());
        }
        screen = next;
        if (next == null) {
            minecraft.mouseHandler.grabMouse();
            return;
        }
        minecraft.mouseHandler.releaseMouse();
        next.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        LOGGER.info("Opened screen: {}", next.getTitle().getString());
    }
}
