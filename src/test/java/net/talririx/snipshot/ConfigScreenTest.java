/*
 * Drives the mod's settings screen with simulated input in a windowless game, then reads
 * config/snipshot.json back to check what each control wrote. The click helpers double GUI
 * coordinates because the game runs at GUI scale 2. retype clears a text box with backspaces, then
 * types the new text one code point at a time. One test opens the screen with Escape and closes it
 * with a button. The other opens it through the Mod Menu entrypoint and leaves with Escape, which
 * must return to the given parent and still write the file. Both tests share one game and one
 * config file.
 */
package net.talririx.snipshot;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.talririx.snipshot.gui.SnipShotConfigScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigScreenTest {

    @TempDir
    static Path gameDir;
    static Main game;
    static String longFolder;

    @BeforeAll
    static void startGame() throws Exception {
        // The false argument starts the game without a real window, so every input below goes
        // through Main's own input methods.
        game = TestGame.start(gameDir, false);
        // The folder name alone is over 32 characters, so this path checks that a long save
        // location comes through the text box and the file whole.
        longFolder = gameDir.resolve("a-folder-name-longer-than-thirty-two-characters").toString();
    }

    static void click(double guiX, double guiY) {
        // At GUI scale 2 a window pixel is half a GUI point. Press and release are sent with no
        // tick between them.
        game.cursorPos(guiX * 2, guiY * 2);
        game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS);
        game.mouseButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE);
    }

    static void click(AbstractWidget widget, int dx) {
        // One point below the widget's top keeps the click inside it. dx picks the spot along it,
        // which is what sets a slider's value.
        click(widget.getX() + dx, widget.getY() + 1);
    }

    static void retype(AbstractWidget box, String text) {
        click(box, 1);
        // Three hundred backspaces empty a box holding up to 300 characters; the character
        // callback then receives the new text code point by code point.
        for (int i = 0; i < 300; i++) {
            TestGame.press(game, GLFW.GLFW_KEY_BACKSPACE);
        }
        text.codePoints().forEach(game::character);
    }

    static JsonObject written() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/snipshot.json"))).getAsJsonObject();
    }

    @Test
    void escapeOpensTheScreenAndDoneWritesWhatWasSet() throws Exception {
        TestGame.press(game, GLFW.GLFW_KEY_ESCAPE);
        Screen screen = game.minecraft().gui.screen();
        assertInstanceOf(SnipShotConfigScreen.class, screen);
        List<AbstractWidget> widgets = screen.children();
        for (AbstractWidget widget : widgets) {
            String label = widget.getMessage().getString();
            // A label that is empty or still contains a snipshot. key means its translation was
            // not found.
            assertFalse(label.isEmpty() || label.contains("snipshot."), label);
        }
        // The indices follow what the assertions below expect: 0 the clipboard toggle, 3 the grid
        // toggle, 4 opacity, 5 toast duration, 6 the filename format, 7 the save folder, and 8 the
        // button that closes and writes.
        click(widgets.get(0), 1);
        click(widgets.get(3), 1);
        // The slider's middle is 0.5; past its right end is 1, the longest toast.
        click(widgets.get(4), 150);
        click(widgets.get(5), 299);
        retype(widgets.get(6), "'snap'");
        retype(widgets.get(7), longFolder);

        // Only the text after the label's colon is compared, so the slider's caption wording does
        // not matter.
        assertEquals("10.0s", widgets.get(5).getMessage().getString().replaceAll(".*: ", ""));
        // Every registered key mapping name must have a translation in the loaded language.
        KeyMappingHelper.registered().forEach(mapping -> assertTrue(Language.getInstance().has(mapping.getName())));

        click(widgets.get(8), 1);
        // Clicking widget 8 leaves no screen open and writes the file read next.
        assertNull(game.minecraft().gui.screen());
        JsonObject json = written();
        assertFalse(json.get("copyToClipboard").getAsBoolean());
        assertTrue(json.get("gridEnabled").getAsBoolean());
        assertEquals(0.5, json.get("overlayOpacity").getAsDouble());
        assertEquals(10_000, json.get("toastDurationMs").getAsInt());
        assertEquals("'snap'", json.get("filenameFormat").getAsString());
        assertEquals(longFolder, json.get("saveLocation").getAsString());
    }

    @Test
    void modMenuScreenReturnsToItsParentAndABlankFormatReverts() throws Exception {
        // An anonymous empty screen serves as the parent, so assertSame can tell it apart from any
        // screen the game creates.
        Screen parent = new Screen(Component.translatable("menu.modmenu")) { };
        game.minecraft().gui.setScreen(parent);
        ModMenuApi entrypoint = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        game.minecraft().gui.setScreen(entrypoint.getModConfigScreenFactory().create(parent));
        List<AbstractWidget> widgets = game.minecraft().gui.screen().children();
        // A blank filename format is not kept; the file is written with the default pattern
        // instead.
        retype(widgets.get(6), "");
        retype(widgets.get(7), longFolder);
        TestGame.press(game, GLFW.GLFW_KEY_ESCAPE);
        // Escape must return to this exact parent object and write the config on the way out.
        assertSame(parent, game.minecraft().gui.screen());
        assertEquals("'Screenshot_'yyyy-MM-dd_HH-mm-ss", written().get("filenameFormat").getAsString());

        // Reopened, the long folder is shown whole, so it is written back whole.
        game.minecraft().gui.setScreen(entrypoint.getModConfigScreenFactory().create(parent));
        TestGame.press(game, GLFW.GLFW_KEY_ESCAPE);
        assertEquals(longFolder, written().get("saveLocation").getAsString());
    }
}
