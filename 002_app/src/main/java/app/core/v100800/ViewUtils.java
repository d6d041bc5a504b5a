package app.core.v100800;

import android.view.View;

/**
 * View steps of the colour engine's backgrounds.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Takes a background provider's drawable back off a view it leaves. */
    public static void release(View view) {
        view.setBackground(null);
    }
}
