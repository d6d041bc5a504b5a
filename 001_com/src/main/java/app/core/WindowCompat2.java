package app.core;

import android.os.Build;
import android.view.WindowManager;

/**
 * Sets the display cutout mode of window attributes where the platform has it (API 28 on).
 */
public final class WindowCompat2 {

    private WindowCompat2() {
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
