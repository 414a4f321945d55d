package net.talririx.snipshot.util;

/**
 * Progress and easing for the fades and slides of the overlay and toast.
 */
public final class AnimationUtil {

    private AnimationUtil() {}

    /**
     * How far now is through the span from start, from 0 to 1. A zero or negative duration is
     * already finished.
     */
    public static float linearProgress(long start, long now, long duration) {
        if (duration <= 0) {
            return 1f;
        }
        return Math.max(0f, Math.min(1f, (float) (now - start) / duration));
    }

    /** Fast at first and slowing to a stop: 0.5 gives 0.75. */
    public static float easeOutQuad(float t) {
        return 1f - (1f - t) * (1f - t);
    }
}
