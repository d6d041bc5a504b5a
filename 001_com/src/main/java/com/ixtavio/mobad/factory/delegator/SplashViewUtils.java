/*
 * Sizes the bottom area of a splash layout from the screen width, and attaches child views to
 * parents without letting a failure escape. Both add helpers attach a child only when it has no
 * parent yet. They log instead of throwing, and their boolean result tells whether the child was
 * attached.
 */
package com.ixtavio.mobad.factory.delegator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

public class SplashViewUtils {

    private static final String TAG = "InterSplash$SplashViewUtils";

    private static final float BOTTOM_AREA_HEIGHT_IN_SCALE = 0.3778F;
    private static final int BOTTOM_AREA_DEFAULT_HEIGHT_IN_PX = 504;
    private static final int MARGIN_TOP_IN_DP = 22;
    private static final int MARGIN_TOP_FULL_SCREEN_2280X1080_IN_DP = 27;

    private SplashViewUtils() {
    }

    public static int getStandardBottomAreaHeightInPx(Context context) {
        // Bottom area height scales with the screen width, rounded to the nearest pixel
        int bottomAreaHeightInPx;
        if (context != null) {
            int mScreenWidth = WinMgrTool.getScreenWidth(context);
            // For a 1080 px wide screen: 1080 * 0.3778 = 408.02, plus 0.5 gives 408.52, which the
            // int cast truncates to 408.
            bottomAreaHeightInPx = (int) (mScreenWidth * BOTTOM_AREA_HEIGHT_IN_SCALE + 0.5F);
        } else {
            // Without a context the screen width can't be read, so a fixed pixel height is
            // returned instead.
            bottomAreaHeightInPx = BOTTOM_AREA_DEFAULT_HEIGHT_IN_PX;
        }
        return bottomAreaHeightInPx;
    }

    /**
     * Returns true only when addView ran without throwing. A null parent or child, a child already
     * attached elsewhere, or an exception from addView each give false.
     */
    public static boolean safeAddView(ViewGroup parent, View child) {
        boolean result = false;
        try {
            if (parent != null && child != null) {
                if (child.getParent() == null) {
                    parent.addView(child);
                    result = true;
                } else {
                    LogTool.d(TAG, String.format("addView failed:The %s already has a parent.", child));
                }
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return result;
    }

    /**
     * Applies the same checks as the two-argument form, but attaches the child with the given
     * layout params.
     */
    public static boolean safeAddView(ViewGroup parent, View child, ViewGroup.LayoutParams params) {
        boolean result = false;
        try {
            if (parent != null && child != null) {
                if (child.getParent() == null) {
                    parent.addView(child, params);
                    result = true;
                } else {
                    LogTool.d(TAG, String.format("addView failed:The %s already has a parent.", child));
                }
            }
        } catch (Exception e) {
            LogTool.w(TAG, "", e);
        }
        return result;
    }
}
