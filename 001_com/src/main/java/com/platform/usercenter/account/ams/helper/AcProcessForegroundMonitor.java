package com.platform.usercenter.account.ams.helper;

import android.app.ActivityManager;

/**
 * Whether this process is in the foreground (an activity of it is shown), as the system ranks it.
 */
public final class AcProcessForegroundMonitor {
    private static final AcProcessForegroundMonitor INSTANCE = new AcProcessForegroundMonitor();

    private AcProcessForegroundMonitor() {
    }

    public static AcProcessForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
