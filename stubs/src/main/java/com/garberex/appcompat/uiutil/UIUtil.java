// Stand-in for the vendor design library's UIUtil (screen measures; the library is not served): called members only.
package com.garberex.appcompat.uiutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class UIUtil {
    private UIUtil() {
    }

    /** The screen's real height in pixels, system bars included. */
    public static int getScreenHeightRealSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
