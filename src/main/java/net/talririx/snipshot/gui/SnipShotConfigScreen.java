/*
 * Edits the shared config object in place. Checkboxes and sliders write into it as they change,
 * while the two text boxes are copied in only on close. onClose sanitizes, saves through
 * ConfigManager and returns to the parent screen. init lays out rows downward from a fixed top,
 * each widget in one centred fixed-width column, seeded from the current config values.
 */
package net.talririx.snipshot.gui;

import java.util.function.Consumer;

import net.talririx.snipshot.config.ConfigManager;
import net.talririx.snipshot.config.SnipShotConfig;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Simple configuration screen.
 */
public final class SnipShotConfigScreen extends Screen {

    /**
     * Vertical step per row; widgets are 18 or 20 pixels tall, leaving a small gap between rows.
     */
    private static final int ROW_HEIGHT = 24;
    /**
     * Width of every widget; each one is placed at centerX minus half of this, which centres the
     * column.
     */
    private static final int ROW_WIDTH = 300;

    private final Screen parent;
    /**
     * The same instance ConfigManager.get returns, so edits made here are seen by the rest of the
     * mod even before saving.
     */
    private final SnipShotConfig config;

    /**
     * Kept as fields because onClose reads their text.
     */
    private EditBox filenameFormatBox;
    private EditBox saveLocationBox;

    public SnipShotConfigScreen(Screen parent) {
        super(Component.translatable("snipshot.config.title"));
        this.parent = parent;
        this.config = ConfigManager.get();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Rows start below the title, which is drawn at y 12.
        int y = 34;

        y = addCheckbox(centerX, y, "snipshot.config.clipboard", config.copyToClipboard,
                value -> config.copyToClipboard = value);
        y = addCheckbox(centerX, y, "snipshot.config.preview", config.showPreviewToast,
                value -> config.showPreviewToast = value);
        y = addCheckbox(centerX, y, "snipshot.config.magnifier", config.magnifierEnabled,
                value -> config.magnifierEnabled = value);
        y = addCheckbox(centerX, y, "snipshot.config.grid", config.gridEnabled,
                value -> config.gridEnabled = value);

        y += 4;
        // Slider progress and overlayOpacity both run from 0 to 1, so the value maps directly; the
        // default 0.55 shows as 55%.
        this.addRenderableWidget(new AbstractSliderButton(
                centerX - ROW_WIDTH / 2, y, ROW_WIDTH, 20, Component.empty(), config.overlayOpacity) {
            // The slider sets no label of its own, so it is labelled from the start value.
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.translatable("snipshot.config.overlay_opacity")
                        .append(": " + Math.round(this.value * 100) + "%"));
            }

            @Override
            protected void applyValue() {
                // Writes into the config while dragging; nothing reaches disk until onClose saves.
                SnipShotConfigScreen.this.config.overlayOpacity = (float) this.value;
            }
        });
        y += ROW_HEIGHT;

        // The slider spans 500 to 10000 ms, a narrower range than the 60000 ms cap that sanitize
        // allows.
        double durationRange = 9500.0;
        // Maps the duration onto slider progress. For example, the default 4000 ms gives (4000 -
        // 500) / 9500, about 0.368, and 500 ms gives 0.
        double initialDurationProgress = (config.toastDurationMs - 500) / durationRange;
        this.addRenderableWidget(new AbstractSliderButton(
                centerX - ROW_WIDTH / 2, y, ROW_WIDTH, 20, Component.empty(), initialDurationProgress) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                // Reverses the mapping, with the int cast truncating: progress 0.368 gives 500 +
                // 3500 = 4000 ms, shown as 4.0s.
                int ms = (int) (500 + this.value * durationRange);
                setMessage(Component.translatable("snipshot.config.toast_duration")
                        .append(": " + String.format("%.1fs", ms / 1000.0)));
            }

            @Override
            protected void applyValue() {
                // Uses the same formula as the label, so the stored value matches the one shown.
                SnipShotConfigScreen.this.config.toastDurationMs = (int) (500 + this.value * durationRange);
            }
        });
        y += ROW_HEIGHT + 4;

        filenameFormatBox = new EditBox(font, centerX - ROW_WIDTH / 2, y, ROW_WIDTH, 18,
                Component.translatable("snipshot.config.filename_format"));
        filenameFormatBox.setMaxLength(128);
        filenameFormatBox.setValue(config.filenameFormat);
        this.addRenderableWidget(filenameFormatBox);
        y += ROW_HEIGHT;

        saveLocationBox = new EditBox(font, centerX - ROW_WIDTH / 2, y, ROW_WIDTH, 18,
                Component.translatable("snipshot.config.save_location"));
        saveLocationBox.setMaxLength(256);
        saveLocationBox.setValue(config.saveLocation);
        this.addRenderableWidget(saveLocationBox);
        // The extra 10 pixels set the Done button apart from the text fields.
        y += ROW_HEIGHT + 10;

        // Done goes through onClose, so it saves the same way as any other close that calls
        // onClose.
        this.addRenderableWidget(Button.builder(Component.translatable("snipshot.config.done"), button -> onClose())
                .bounds(centerX - ROW_WIDTH / 2, y, ROW_WIDTH, 20)
                .build());
    }

    /**
     * Places a checkbox at the left edge of the column and forwards each toggle to onChange.
     * Returns the y position for the next row.
     */
    private int addCheckbox(int centerX, int y, String translationKey, boolean initial,
                            Consumer<Boolean> onChange) {
        Checkbox checkbox = Checkbox.builder(Component.translatable(translationKey), font)
                .pos(centerX - ROW_WIDTH / 2, y)
                .selected(initial)
                .onValueChange((box, value) -> onChange.accept(value))
                .build();
        this.addRenderableWidget(checkbox);
        return y + ROW_HEIGHT;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The dark translucent backdrop is filled before the widgets are drawn, so they appear on
        // top of it.
        graphics.fill(0, 0, this.width, this.height, 0xC0101010);
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        int titleWidth = font.width(this.title);
        // Centres the title using its measured width, drawn in white with a shadow.
        graphics.text(font, this.title, (this.width - titleWidth) / 2, 12, 0xFFFFFFFF, true);
    }

    @Override
    public void onClose() {
        // The text fields are applied only here. sanitize then restores the default pattern if the
        // filename box was left blank.
        config.filenameFormat = filenameFormatBox.getValue();
        config.saveLocation = saveLocationBox.getValue();
        config.sanitize();
        ConfigManager.save();
        // Returns to the screen that opened this one.
        this.minecraft.gui.setScreen(parent);
    }
}
