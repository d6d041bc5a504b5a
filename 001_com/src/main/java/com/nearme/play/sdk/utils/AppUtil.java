/*
 * Groups app-environment checks. It finds which of two game-center packages is installed and its
 * matching source string, whether an activity runs in a split or floating window, and whether this
 * process is in the foreground. The newer game-center package is preferred when both are
 * installed. Split detection first asks the vendor FlexibleWindowManager for the window state,
 * then falls back to comparing the window bounds with the full display size. A throwable in either
 * step is logged, and only that step counts as not split.
 */
package com.nearme.play.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.garberex.appcompat.version.COUIVersionUtil;
import com.nearme.play.log.QGLog;
import com.oplus.flexiblewindow.FlexibleWindowManager;

import java.util.List;

public class AppUtil {
    private static final String TAG = "com.nearme.play.sdk.utils.AppUtil";
    /**
     * Used by both geometry branches: a window up to 100 px short of the display in each direction
     * still counts as full screen.
     */
    private static final int FULL_SCREEN_TOLERANCE = 100; // 全面屏判定容差值（像素）
    /**
     * Applied only to windows whose top or left is negative: such a window that still covers at
     * least 90% of each display dimension is reported as split.
     */
    private static final float WINDOW_RATIO_TOLERANCE = 0.9F; // 全屏判定比例阈值（0.9 表示 90% 以上视为全屏）

    public static String getAppPackage() {
        Context context = com.nearme.common.util.AppUtil.getAppContext();
        // Returns an empty string rather than null when the application context is not available.
        return context != null ? context.getPackageName() : "";
    }

    public static String getGameHallPkg(Context context) {
        // 游戏中心存在不同包名
        // 老版本 com.nearme.play
        boolean gameCenter = com.nearme.common.util.AppUtil.appExistByPkgName(context, "com.nearme.play");
        boolean gameCenterOplus = com.nearme.common.util.AppUtil.appExistByPkgName(context, "com.oplus.play");
        // 新版本 com.oplus.play
        return gameCenterOplus ? "com.oplus.play" : gameCenter ? "com.nearme.play" : "";
    }


    public static boolean isGameHallExist(Context context) {
        // 游戏中心存在不同包名
        // 老版本 com.nearme.play
        boolean gameCenter = com.nearme.common.util.AppUtil.appExistByPkgName(context, "com.nearme.play");
        boolean gameCenterOplus = com.nearme.common.util.AppUtil.appExistByPkgName(context, "com.oplus.play");
        // 新版本 com.oplus.play
        return gameCenter || gameCenterOplus;
    }

    public static String getDownloadGameHallPkg() {
        // Chooses the package to offer for download by OS version code alone, without looking at
        // what is installed.
        return COUIVersionUtil.getOSVersionCode() < 23 ? "com.nearme.play" : "com.oplus.play";
    }

    public static String getGameHallSource(Context context) {
        // 游戏中心存在不同包名，优先新版本 com.oplus.play
        if (com.nearme.common.util.AppUtil.appExistByPkgName(context, "com.oplus.play")) {
            return "12430";
        }
        // 老版本 com.nearme.play
        if (com.nearme.common.util.AppUtil.appExistByPkgName(context, "com.nearme.play")) {
            return "21";
        }
        return "";
    }

    /**
     * 是否处于多窗口/分屏状态
     * 先使用 Oplus SDK (FlexibleWindowManager)，getFlexibleWindowState == 2 时判定为分屏；
     * 否则比较窗口尺寸与物理屏幕尺寸
     */
    public static boolean isFlexibleSplitScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        
        // 首先尝试 OPlus SDK 检测
        try {
            int state = FlexibleWindowManager.getInstance().getFlexibleWindowState(activity);
            QGLog.d(TAG, "isFlexibleSplitScreen state: " + state);
            // 2 代表分屏状态
            if (state == 2) {
                return true;
            }
        } catch (Throwable t) {
            QGLog.w(TAG, "isFlexibleSplitScreen OPlus SDK check failed: " + t.getMessage());
        }

        // GeometryJudge 检测：感知到分屏则立即中断并返回 true
        try {
            // Reached when the SDK reported another state or threw, so devices without the vendor
            // SDK still get a size-based answer.
            if (isWindowSizeSmallerThanPhysical(activity)) {
                QGLog.d(TAG, "isFlexibleSplitScreen: Geometry check passed (Window < Physical Screen)");
                return true;
            }
        } catch (Throwable t) {
            QGLog.w(TAG, "isFlexibleSplitScreen geometry check failed: " + t.getMessage());
        }

        return false;
    }

    /**
     * 检测当前窗口大小是否明显小于物理屏幕尺寸（即处于分屏/悬浮窗状态）
     * <p>
     * Android 版本适配：
     * - API 30 (Android 11) 及以上：使用 WindowMetrics API 精确计算
     * - API 30 以下：使用窗口可见区域与屏幕尺寸做基础比较，退化为启发式判断
     * </p>
     *
     * @param activity 当前 Activity，不能为空
     * @return true 表示窗口尺寸小于物理屏幕（疑似分屏）；false 表示窗口尺寸接近满屏
     */
    private static boolean isWindowSizeSmallerThanPhysical(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+：使用 WindowMetrics API 精确获取当前窗口与最大可用尺寸的对比
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            int h = bounds.width();  // 水平方向尺寸
            int v = bounds.height(); // 垂直方向尺寸
            Rect rect = wm.getMaximumWindowMetrics().getBounds();
            int ph = rect.width();   // 物理屏幕水平方向最大尺寸
            int pv = rect.height();  // 物理屏幕垂直方向最大尺寸
            QGLog.i(TAG, "isWindowSizeSmallerThanPhysical height:" + v + " width:" + h + " bounds:" + bounds);
            QGLog.i(TAG, "isWindowSizeSmallerThanPhysical physicalHeight:" + pv + " physicalWidth:" + ph);

            // A zero or negative dimension means the metrics are unusable, so the method reports
            // not split rather than guessing.
            if (h <= 0 || v <= 0 || ph <= 0 || pv <= 0) {
                return false;
            }

            // 检查窗口位置是否异常（左上角坐标为负数，通常表示分屏模式）
            // 如果位置异常且尺寸较大，判定为分屏
            boolean hasAbnormalPosition = bounds.left < 0 || bounds.top < 0;
            // Example: display 1080x2400, bounds starting at left -20 with size 1000x2300. Then
            // 1000 >= 972 and 2300 >= 2160, so split is reported despite the near-full size.
            if (hasAbnormalPosition && h >= ph * WINDOW_RATIO_TOLERANCE && v >= pv * WINDOW_RATIO_TOLERANCE) {
                QGLog.i(TAG, "isWindowSizeSmallerThanPhysical: Position abnormal (negative coordinates) with full screen size");
                return true;
            }

            // 窗口尺寸 >= 物理尺寸 - 容差值，判定为全屏
            return v < pv - FULL_SCREEN_TOLERANCE || h < ph - FULL_SCREEN_TOLERANCE;
        } else {
            // API < 30：退化方案 - 使用默认 Display 获取屏幕尺寸 + 窗口可见区域对比
            DisplayMetrics dm = new DisplayMetrics();
            // Real metrics include the system-bar areas, as does the decor-view rectangle measured
            // below, so the two sizes are comparable.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            int sw = dm.widthPixels;
            int sh = dm.heightPixels;
            Rect r = new Rect();
            // 使用 DecorView 在屏幕上的完整区域（包含系统栏），未布局时退回可见区域
            View decorView = activity.getWindow().getDecorView();
            int[] loc = new int[2];
            decorView.getLocationOnScreen(loc);
            r.set(loc[0], loc[1], loc[0] + decorView.getWidth(), loc[1] + decorView.getHeight());
            if (r.isEmpty()) {
                // An empty rectangle means the decor view has no size yet, so the visible display
                // frame is used instead.
                decorView.getWindowVisibleDisplayFrame(r);
            }
            
            // 检查窗口位置是否异常（左上角坐标为负数）
            boolean hasAbnormalPosition = r.left < 0 || r.top < 0;
            if (hasAbnormalPosition && r.width() >= sw * WINDOW_RATIO_TOLERANCE && r.height() >= sh * WINDOW_RATIO_TOLERANCE) {
                return true;
            }
            
            // Same tolerance rule as the API 30+ branch, applied to the decor rectangle and the
            // real display size.
            return r.width() < sw - FULL_SCREEN_TOLERANCE || r.height() < sh - FULL_SCREEN_TOLERANCE;
        }
    }


    public static boolean isProcessOnForeground(Context context) {
        QGLog.d(TAG, "isProcessOnForeground: enter");
        if (context == null) {
            QGLog.d(TAG, "isProcessOnForeground: return false, context is null");
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            QGLog.d(TAG, "isProcessOnForeground: return false, activityManager is null");
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null list is treated the same as not being in the foreground.
        if (appProcesses == null) {
            QGLog.d(TAG, "isProcessOnForeground: return false, appProcesses is null");
            return false;
        }

        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == myPid) {
                // Only IMPORTANCE_FOREGROUND counts. A process that is merely visible or running a
                // foreground service returns false.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    QGLog.d(TAG, "isProcessOnForeground: return true for pid " + myPid);
                    return true;
                }
            }
        }
        QGLog.d(TAG, "isProcessOnForeground: return false, process is not in foreground for pid " + myPid);
        return false;
    }

}
