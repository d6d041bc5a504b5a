/*
 * Screen-geometry helpers for views. They turn a view's on-screen position and size into a RectF
 * and test points and other rectangles against it, logging exceptions instead of throwing them.
 * The class also wraps UUID generation and PkgMgrTool's shaped-screen check.
 */
package com.ixtavio.mobad.qa;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.pkg.PkgMgrTool;

import java.util.UUID;

public class ViewUtils2 {

    /**
     * Returns null when building the rectangle throws, for example when view is null and getWidth
     * fails after the location fallback.
     */
    private static RectF getViewScreenRect(View view) {
        RectF rect = null;
        try {
            int[] location = getLocationOnScreen(view);
            rect = new RectF(location[0], location[1], location[0] + view.getWidth() + 0, location[1] + view.getHeight() + 0);
        } catch (Exception e) {
            LogTool.w("Utils", "", e);
        }

        LogTool.d("Utils", "getViewScreenLocation=" + (rect != null ? rect.toString() : "null"));
        return rect;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isViewShapedScreen(Context context, View view) {
        return PkgMgrTool.isShapedScreen(context, view);
    }

    /**
     * Uses strict comparisons, so rectangles that only share an edge do not overlap. For example,
     * horizontal spans 0–10 and 10–20 fail the test 10 < 10. A null argument gives false.
     */
    public static boolean isRectOverlap(RectF rect1, RectF rect2) {
        return rect1 != null && rect2 != null && rect1.left < rect2.right && rect2.left < rect1.right && rect1.top < rect2.bottom && rect2.top < rect1.bottom;
    }

    /**
     * Gives false when no rectangle can be built. RectF.contains counts the left and top edges as
     * inside and the right and bottom edges as outside.
     */
    public static boolean isCoordinateInView(View view, float x, float y) {
        boolean result = false;
        try {
            RectF rect = getViewScreenRect(view);
            if (rect != null) {
                result = rect.contains(x, y);
            }
        } catch (Exception e) {
            LogTool.w("Utils", "", e);
        }

        LogTool.d("Utils", "quick isCoodinateInView x=" + x + ",y=" + y + ",result=" + result);
        return result;
    }

    private static int[] getLocationOnScreen(View view) {
        // If getLocationOnScreen throws, the -1, -1 defaults are returned in its place.
        int[] location = new int[] {
            -1, -1
        };
        try {
            view.getLocationOnScreen(location);
        } catch (Exception e) {
            LogTool.w("Utils", "", e);
        }
        LogTool.d("Utils", "getLocationOnScreen x=" + location[0] + ",y=" + location[1]);
        return location;
    }

}
