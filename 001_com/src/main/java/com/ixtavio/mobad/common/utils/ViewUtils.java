package com.ixtavio.mobad.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;
import android.view.ViewParent;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.nativead.Utils;

import java.util.List;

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

    /**
     * 1 when the view is shown and some of it lies on screen, else 0.
     */
    public static int getViewVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect()) ? 1 : 0;
    }

    /**
     * Whether this app's process runs in the foreground and the view's window is visible.
     */
    public static boolean isAppForeground(Context context, View view) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && (view == null || view.getWindowVisibility() == View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Screens of aspect ratio 2.1666667 (e.g. 2340x1080) or more.
     */
    public static boolean isCurvedScreenAspectRatio(Context context) {
        return 2.1666667F <= WinMgrTool.getScreenAspectRatio(context);
    }

    /**
     * Screens of exactly the 2280x1080 aspect ratio.
     */
    public static boolean isShapedScreenAspectRatio(Context context) {
        return 2.1111112F == WinMgrTool.getScreenAspectRatio(context);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        Utils.setBackgroundDrawable(view, drawable);
    }
}
