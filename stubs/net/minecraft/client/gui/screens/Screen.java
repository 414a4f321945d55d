// Stand-in for Minecraft's Screen (the game is not served here): widgets, focus and input as the game routes them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        resize(width, height);
    }

    protected void init() {
    }

    /** Rebuilds the widgets at the new GUI size. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        focused = null;
        init();
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
    }

    public List<AbstractWidget> children() {
        return children;
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    /** A press focuses the widget under it, and a left press clicks it. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        focused = null;
        // The first widget under the cursor gets focus, and a left press calls its onClick
        // directly; Minecraft's Screen passes the press to the child's mouseClicked and focuses
        // the child only if that returns true.
        for (AbstractWidget widget : children) {
            if (widget.isMouseOver(event.x(), event.y())) {
                focused = widget;
                if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                    widget.onClick(event.x(), event.y());
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging && focused != null && event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            focused.onDrag(event.x(), event.y());
            return true;
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return false;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent event) {
        // Escape always closes and no key moves focus; Minecraft's Screen checks shouldCloseOnEsc
        // and moves focus with Tab.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void removed() {
    }
}
