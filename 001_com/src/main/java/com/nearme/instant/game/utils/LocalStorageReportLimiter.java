/*
 * Rate-limits a report to once per interval and stores the time of the last accepted report in a
 * SharedPreferences entry whose file and key the caller chooses. A true result also records the
 * current time. Under one class-wide lock, the check and the write form a single step.
 */
package com.nearme.instant.game.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;

public final class LocalStorageReportLimiter {
    private static final String TAG = "LocalStorageReportLimiter";
    /**
     * One day in seconds: 24 × 60 × 60 = 86400.
     */
    private static final long DEFAULT_INTERVAL_SEC = 24 * 60 * 60;
    private static final Object LOCK = new Object();

    private LocalStorageReportLimiter() {
    }

    /**
     * 判断是否需要上报。
     * 使用 SharedPreferences 记录上次上报时间（SystemClock.elapsedRealtime）。
     */
    public static boolean shouldReport(Activity activity, String prefFileName, String keyLastReportMs) {
        return shouldReport(activity, prefFileName, keyLastReportMs, DEFAULT_INTERVAL_SEC);
    }

    // 提供传入间隔秒数的重载
    public static boolean shouldReport(Activity activity, String prefFileName, String keyLastReportMs, long intervalSec) {
        if (activity == null
                || prefFileName == null || prefFileName.isEmpty()
                || keyLastReportMs == null || keyLastReportMs.isEmpty()
                || intervalSec <= 0) {
            // 参数异常时默认允许上报
            return true;
        }

        // Serializes the read and the write so that two concurrent callers cannot both see the old
        // time and both report.
        synchronized (LOCK) {
            SharedPreferences sp = activity.getSharedPreferences(prefFileName, Activity.MODE_PRIVATE);
            // Milliseconds since boot; this count restarts after a reboot, which is how a stored
            // value can exceed the current one.
            long now = SystemClock.elapsedRealtime();
            long nowMs = now;
            long last = sp.getLong(keyLastReportMs, 0L);
            // 当前时间小于上次记录时，视为没有记录
            if (last > nowMs) {
                last = 0L;
            }

            long intervalMs = intervalSec * 1000L;
            // Example: an interval of 86400 s gives 86,400,000 ms; with last at 1,000 and now at
            // 86,401,000, the difference equals the interval, so reporting is allowed.
            boolean shouldReport = (last <= 0) || (nowMs - last) >= intervalMs;
            if (shouldReport) {
                // 立即写入最新时间戳
                sp.edit().putLong(keyLastReportMs, nowMs).apply();
                return true;
            } else {
                return false;
            }
        }
    }
}
