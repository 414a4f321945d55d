/*
 * Shows a frozen frame of the game across the whole screen and dims everything outside a rectangle
 * the user drags. On confirmation it crops the frame to that rectangle, saves it, optionally
 * copies it to the clipboard and queues a preview toast. A left press decides whether the
 * following drag creates a new selection or resizes the existing one through a handle. Drag events
 * feed SelectionBox, and release settles it. Each frame, rendering reads the same selection plus
 * the creatingNew and activeHandle flags to choose the cursor and whether the magnifier shows. The
 * saved flag makes confirmation run at most once, and removed() closes the frozen frame whenever
 * the screen goes away.
 */
package net.talririx.snipshot.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.nio.file.Path;

import net.talririx.snipshot.SnipShotConstants;
import net.talririx.snipshot.capture.ImageCropper;
import net.talririx.snipshot.capture.ScreenshotWriter;
import net.talririx.snipshot.capture.ThumbnailUtil;
import net.talririx.snipshot.clipboard.ClipboardUtil;
import net.talririx.snipshot.config.ConfigManager;
import net.talririx.snipshot.config.SnipShotConfig;
import net.talririx.snipshot.overlay.SnipShotToast;
import net.talririx.snipshot.overlay.ToastManager;
import net.talririx.snipshot.render.CursorManager;
import net.talririx.snipshot.render.FrozenFrameTexture;
import net.talririx.snipshot.render.GridRenderer;
import net.talririx.snipshot.render.GuiShapes;
import net.talririx.snipshot.render.MagnifierRenderer;
import net.talririx.snipshot.selection.ResizeHandle;
import net.talririx.snipshot.selection.SelectionBox;
import net.talririx.snipshot.util.AnimationUtil;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

import org.lwjgl.glfw.GLFW;

/** Fullscreen overlay where the user drags a selection, then confirms it with a double-click or Enter. */
public final class SnippingScreen extends Screen {

    /**
     * A second left click counts as a double click if it comes within this many milliseconds of
     * the last recorded click; this check runs alongside the doubleClick flag the game passes in.
     */
    private static final int DOUBLE_CLICK_WINDOW_MS = 300;
    /**
     * Largest allowed movement on each axis between the two clicks, in GUI units: clicks at
     * (100,50) then (103,54) qualify, but (105,50) does not.
     */
    private static final int DOUBLE_CLICK_TOLERANCE_PX = 4;
    /**
     * Edge handles are drawn this size and corner handles 2 larger; with integer halving, a 6-unit
     * handle spans hx-3 to hx+3.
     */
    private static final int HANDLE_SIZE = 6;
    /**
     * Side of the square thumbnail handed to the toast, the same 42 that ToastManager draws as
     * THUMB_SIZE.
     */
    private static final int THUMBNAIL_SIZE = 42;

    /**
     * Owned by this screen: it is cropped on confirm and closed in removed().
     */
    private final FrozenFrameTexture frame;
    private final SnipShotConfig config;
    private final SelectionBox selection = new SelectionBox();
    /**
     * Captured at construction so the fade-in counts from when the screen opened.
     */
    private final long openedAtMillis = Util.getMillis();

    /**
     * True while the current press is drawing a fresh selection; rendering uses it to force the
     * default cursor and to show the magnifier.
     */
    private boolean creatingNew;
    private ResizeHandle activeHandle = ResizeHandle.NONE;
    /**
     * -1 means no click has been recorded yet, so the manual double-click test cannot match the
     * first click.
     */
    private long lastClickMillis = -1;
    private double lastClickX;
    private double lastClickY;
    /**
     * Set by the first confirmation so later Enter presses or double clicks do nothing while the
     * screen closes.
     */
    private boolean saved;

    public SnippingScreen(FrozenFrameTexture frame, SnipShotConfig config) {
        super(Component.translatable("snipshot.snip.title"));
        this.frame = frame;
        this.config = config;
    }

    @Override
    protected void init() {
        // Nothing interactive to add; mouse and keys are handled directly.
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        long now = Util.getMillis();
        // fadeIn scales the overlay, border and hint alpha; it is derived from the time since
        // opening over a 200 ms span, then eased.
        float fadeIn = AnimationUtil.easeOutQuad(AnimationUtil.linearProgress(openedAtMillis, now, 200));

        // Frozen frame, stretched over the whole screen.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                frame.textureId(),
                0, 0, 0, 0,
                width, height, frame.width(), frame.height(),
                frame.width(), frame.height());

        // The RGB bits stay zero, so the overlay is black with this alpha; for example, opacity
        // 0.5 at full fade gives (int) 127.5 = 127, which is colour 0x7F000000.
        int overlayAlpha = (int) (config.overlayOpacity * fadeIn * 255f);
        int overlayColor = overlayAlpha << 24;

        // A hole is cut only for a selection with area; otherwise the whole screen is dimmed
        // evenly.
        if (selection.isActive() && selection.hasMeaningfulArea()) {
            // The four ints are read as x1, y1, x2, y2 by the drawing helpers below.
            int[] box = selection.normalized();
            drawOverlayAroundSelection(graphics, box, overlayColor);
            drawSelectionChrome(graphics, box, fadeIn);
        } else {
            graphics.fill(0, 0, width, height, overlayColor);
        }

        drawHint(graphics, fadeIn);

        // While a new box is being drawn, the cursor stays default even when the pointer sits on
        // the growing box's edge or corner.
        ResizeHandle hover = selection.handleAt(mouseX, mouseY);
        CursorManager.apply(creatingNew ? ResizeHandle.NONE : hover);

        // The magnifier appears only during an active drag, whether creating or resizing.
        if (config.magnifierEnabled && (creatingNew || activeHandle != ResizeHandle.NONE)) {
            MagnifierRenderer.render(graphics, frame.textureId(), frame.width(), frame.height(),
                    mouseX, mouseY, width, height);
        }
    }

    /** Four dimming rects around the selection, leaving the inside un-overlaid. */
    private void drawOverlayAroundSelection(GuiGraphicsExtractor graphics, int[] box, int overlayColor) {
        int x1 = box[0];
        int y1 = box[1];
        int x2 = box[2];
        int y2 = box[3];
        // The top and bottom bands span the full width, while the side bands cover only y1 to y2,
        // so no band overlaps another and no area gets double alpha.
        graphics.fill(0, 0, width, y1, overlayColor);
        graphics.fill(0, y2, width, height, overlayColor);
        graphics.fill(0, y1, x1, y2, overlayColor);
        graphics.fill(x2, y1, width, y2, overlayColor);
    }

    private void drawSelectionChrome(GuiGraphicsExtractor graphics, int[] box, float fadeIn) {
        int x1 = box[0];
        int y1 = box[1];
        int x2 = box[2];
        int y2 = box[3];

        if (config.gridEnabled) {
            GridRenderer.render(graphics, x1, y1, x2, y2);
        }

        // Capped at 255 so the shifted value stays within the alpha byte.
        int borderAlpha = Math.min(255, (int) (fadeIn * 255f));
        // Only the RGB of the configured colour is kept and the fade supplies the alpha:
        // borderColor 0xFF3399FF at fadeIn 0.5 becomes 0x7F3399FF.
        int border = (borderAlpha << 24) | (config.borderColor & 0xFFFFFF);
        // Drawn one unit outside the box on every side so the border never covers selected pixels;
        // hence the +2 on width and height.
        graphics.outline(x1 - 1, y1 - 1, (x2 - x1) + 2, (y2 - y1) + 2, border);

        for (HandlePosition handlePos : handlePositions(box)) {
            // Corners get 8-unit squares and edges 6, each centred on its anchor point.
            int size = handlePos.handle.isCorner() ? HANDLE_SIZE + 2 : HANDLE_SIZE;
            int hx = handlePos.x;
            int hy = handlePos.y;
            GuiShapes.fillRounded(graphics, hx - size / 2, hy - size / 2, hx + size / 2, hy + size / 2, 1, border);
        }
    }

    /**
     * Anchors the eight handles at the corners and edge midpoints; midpoints use integer division,
     * so x1=10 and x2=21 put the top handle at x=15.
     */
    private HandlePosition[] handlePositions(int[] box) {
        int x1 = box[0];
        int y1 = box[1];
        int x2 = box[2];
        int y2 = box[3];
        int mx = (x1 + x2) / 2;
        int my = (y1 + y2) / 2;
        return new HandlePosition[] {
                new HandlePosition(ResizeHandle.TOP_LEFT, x1, y1),
                new HandlePosition(ResizeHandle.TOP, mx, y1),
                new HandlePosition(ResizeHandle.TOP_RIGHT, x2, y1),
                new HandlePosition(ResizeHandle.LEFT, x1, my),
                new HandlePosition(ResizeHandle.RIGHT, x2, my),
                new HandlePosition(ResizeHandle.BOTTOM_LEFT, x1, y2),
                new HandlePosition(ResizeHandle.BOTTOM, mx, y2),
                new HandlePosition(ResizeHandle.BOTTOM_RIGHT, x2, y2),
        };
    }

    private record HandlePosition(ResizeHandle handle, int x, int y) {
    }

    private void drawHint(GuiGraphicsExtractor graphics, float fadeIn) {
        // Same alpha rule as the border; the hint is centred horizontally and sits 20 units above
        // the bottom edge.
        int alpha = Math.min(255, (int) (fadeIn * 255f));
        int color = (alpha << 24) | 0xFFFFFF;
        Component hint = Component.translatable("snipshot.snip.hint");
        int textWidth = font.width(hint);
        graphics.text(font, hint, (width - textWidth) / 2, height - 20, color, true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button drives selection; other buttons fall through to the default Screen
        // handling.
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.mouseClicked(event, doubleClick);
        }
        double mouseX = event.x();
        double mouseY = event.y();
        long now = Util.getMillis();
        // Accepts the game's own double-click flag or a manual match against the last recorded
        // click: a click at t=1000 on (200,120) then another at t=1250 on (202,118) matches, being
        // within 300 ms and 4 units.
        boolean isDoubleClick = doubleClick
                || (lastClickMillis >= 0
                && now - lastClickMillis <= DOUBLE_CLICK_WINDOW_MS
                && Math.abs(mouseX - lastClickX) <= DOUBLE_CLICK_TOLERANCE_PX
                && Math.abs(mouseY - lastClickY) <= DOUBLE_CLICK_TOLERANCE_PX);

        // A double click confirms only when it lands inside a selection with area; anywhere else
        // it is treated as an ordinary press.
        if (isDoubleClick && selection.hasMeaningfulArea() && selection.contains(mouseX, mouseY)) {
            confirmSelection();
            return true;
        }

        // The confirming path returns before this, so only ordinary presses become the reference
        // for the next double-click test.
        lastClickMillis = now;
        lastClickX = mouseX;
        lastClickY = mouseY;

        // A press on a handle of an active selection starts a resize; any other press starts a new
        // selection at the pointer through begin().
        ResizeHandle handle = selection.handleAt(mouseX, mouseY);
        if (selection.isActive() && handle != ResizeHandle.NONE) {
            creatingNew = false;
            activeHandle = handle;
        } else {
            creatingNew = true;
            activeHandle = ResizeHandle.NONE;
            selection.begin(mouseX, mouseY);
        }
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.mouseDragged(event, dragX, dragY);
        }
        // Creating follows the absolute pointer, while resizing applies the relative drag deltas
        // together with the screen size.
        if (creatingNew) {
            selection.dragTo(event.x(), event.y());
        } else if (activeHandle != ResizeHandle.NONE) {
            selection.applyDrag(activeHandle, dragX, dragY, width, height);
        }
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Release ends both drag modes and calls normalize() so the next press and render work
        // from the settled box.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            creatingNew = false;
            activeHandle = ResizeHandle.NONE;
            selection.normalize();
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int keyCode = event.key();
        // Escape closes without saving; Enter and keypad Enter confirm.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            confirmSelection();
            return true;
        }
        // G and M flip the grid and magnifier settings and persist them at once through
        // ConfigManager.save().
        if (keyCode == GLFW.GLFW_KEY_G) {
            config.gridEnabled = !config.gridEnabled;
            ConfigManager.save();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_M) {
            config.magnifierEnabled = !config.magnifierEnabled;
            ConfigManager.save();
            return true;
        }
        return super.keyPressed(event);
    }

    private void confirmSelection() {
        // Without an area there is nothing to crop, and once saved, repeat confirmations are
        // ignored.
        if (!selection.hasMeaningfulArea() || saved) {
            return;
        }
        saved = true;

        // Maps GUI units to frame pixels: a 1920-pixel-wide frame shown on a 480-unit GUI gives
        // scaleX 4, so box x1=100 becomes fx1=400.
        float scaleX = (float) frame.width() / width;
        float scaleY = (float) frame.height() / height;
        int[] box = selection.normalized();

        int fx1 = Math.round(box[0] * scaleX);
        int fy1 = Math.round(box[1] * scaleY);
        int fx2 = Math.round(box[2] * scaleX);
        int fy2 = Math.round(box[3] * scaleY);

        // The cropped image belongs to this method and is closed in the finally block, whether
        // saving succeeds or throws.
        NativeImage cropped = ImageCropper.crop(frame.image(), fx1, fy1, fx2, fy2);
        try {
            // The clipboard copy reads the saved file, so it can only happen after a successful
            // save.
            Path savedPath = ScreenshotWriter.save(cropped, config);
            boolean copiedToClipboard = false;
            if (config.copyToClipboard) {
                copiedToClipboard = ClipboardUtil.copyImageToClipboard(savedPath);
            }
            if (config.showPreviewToast) {
                // The thumbnail goes to the toast, which wraps it in its own texture; the cropped
                // image can then be closed below.
                NativeImage thumbnail = ThumbnailUtil.centerSquareThumbnail(cropped, THUMBNAIL_SIZE);
                ToastManager.show(new SnipShotToast(savedPath, thumbnail, copiedToClipboard, config.toastDurationMs));
            }
        } catch (IOException e) {
            // A failed save is only logged: no toast is queued, and the screen still closes.
            SnipShotConstants.LOGGER.warn("Failed to save snip", e);
        } finally {
            cropped.close();
        }

        onClose();
    }

    @Override
    public void removed() {
        // Runs however the screen leaves, including Escape, restoring the cursor and releasing the
        // frozen frame texture.
        CursorManager.reset();
        frame.close();
        super.removed();
    }

    @Override
    public void resize(int width, int height) {
        // After the GUI size changes, an active selection is clamped to the new bounds.
        super.resize(width, height);
        if (selection.isActive()) {
            selection.clampToScreen(width, height);
        }
    }
}
