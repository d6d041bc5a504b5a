package org.brivirel.render.cutout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.util.Collections;
import java.util.List;

/** Reads the cutout from the window's insets, which the system reports from Android 9 on. */
public class DefaultCutoutProvider implements CutoutProvider {
    @Override
    public boolean isCutoutScreen(Context context, Window window) {
        return !getCutoutDisplay(context, window).isEmpty();
    }

    @Override
    public List<Rect> getCutoutDisplay(Context context, Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || window == null) {
            return Collections.emptyList();
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? Collections.<Rect>emptyList() : cutout.getBoundingRects();
    }
}
