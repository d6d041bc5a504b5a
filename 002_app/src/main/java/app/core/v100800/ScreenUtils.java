package app.core.v100800;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, kept until the configuration changes (AppComponentCallbacks clears it),
 * and dp conversion.
 */
public final class ScreenUtils {

    public static int cachedWidth;

    public static int cachedHeight;

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        if (cachedWidth == 0) {
            cachedWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return cachedWidth;
    }

    public static int getScreenHeight(Context context) {
        if (cachedHeight == 0) {
            cachedHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return cachedHeight;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }
}
