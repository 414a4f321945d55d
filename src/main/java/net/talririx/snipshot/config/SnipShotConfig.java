package net.talririx.snipshot.config;

/**
 * In-memory representation of {@code /config/snipshot.json}.
 *
 * All fields have sensible defaults so the mod can run without a config file present.
 */
public final class SnipShotConfig {

    public boolean copyToClipboard = true;
    public boolean showPreviewToast = true;
    public boolean magnifierEnabled = true;
    public boolean gridEnabled = false;

    /** 0 = fully transparent overlay, 1 = fully opaque. */
    public float overlayOpacity = 0.55f;

    public int borderColor = -1;

    /** Blank means "fall back to the default screenshots directory". */
    public String saveLocation = "";

    /** Pattern used to build screenshot file names. */
    public String filenameFormat = "'Screenshot_'yyyy-MM-dd_HH-mm-ss";

    public int toastDurationMs = 4000;

    /**
     * Clamps loaded or edited values into range. NaN must be replaced first because Math.max and
     * Math.min would pass it through.
     */
    public void sanitize() {
        if (Float.isNaN(overlayOpacity)) {
            overlayOpacity = 0.55f;
        }
        overlayOpacity = Math.max(0f, Math.min(1f, overlayOpacity));

        // Keeps the toast between half a second and one minute.
        toastDurationMs = Math.max(500, Math.min(60_000, toastDurationMs));

        if (filenameFormat == null || filenameFormat.isBlank()) {
            filenameFormat = "'Screenshot_'yyyy-MM-dd_HH-mm-ss";
        }

        // Only null is replaced. A blank string is kept, since ScreenshotWriter treats both as the
        // default folder.
        if (saveLocation == null) {
            saveLocation = "";
        }
    }
}
