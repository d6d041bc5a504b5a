package app.core;

import android.os.Build;
import android.view.WindowManager;

/**
 * Sets how a window lays itself out around the display cutout (notch).
 */
public class DisplayCutoutHelper {

    /**
     * Sets layoutInDisplayCutoutMode on the given params; before Android 9 there is no cutout mode
     * and the params stay as they are.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (lp == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        lp.layoutInDisplayCutoutMode = mode;
    }
}
