package app.core;

import android.content.res.Resources;

/**
 * Converts density-independent pixels with the system display metrics, for views built before a
 * context's resources are at hand.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
