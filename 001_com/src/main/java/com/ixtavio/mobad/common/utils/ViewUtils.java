package com.ixtavio.mobad.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * How much of an ad view the user can see: its alpha through all its parents, and the share of its
 * area that is off screen or clipped.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static float getViewAlpha(View view) {
        float alpha = 1.0f;
        View current = view;
        while (current != null) {
            alpha *= current.getAlpha();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return alpha;
    }

    /**
     * Percent (0 to 100) of the view's area that is not visible; a view with no area counts as
     * fully covered, no view as not covered.
     */
    public static int getViewCoveredRatio(View view) {
        if (view == null) {
            return 0;
        }
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0) {
            return 100;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return 100;
        }
        long visibleArea = (long) visible.width() * visible.height();
        return (int) (100 - visibleArea * 100 / area);
    }
}
