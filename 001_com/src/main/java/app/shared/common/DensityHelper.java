package app.shared.common;

import android.content.res.Resources;

/** dp to pixels on the device's display. */
public final class DensityHelper {
    private DensityHelper() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
