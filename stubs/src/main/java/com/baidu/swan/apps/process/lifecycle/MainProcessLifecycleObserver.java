// Stand-in for com.baidu.swan.apps.process.lifecycle.MainProcessLifecycleObserver of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. The swan processes that
// run smart programs are absent from this build, so none is ever in the foreground; the main
// process's own state is the platform's.
package com.baidu.swan.apps.process.lifecycle;

import android.app.ActivityManager;

public final class MainProcessLifecycleObserver {
    private MainProcessLifecycleObserver() {
    }

    public static boolean hasSwanProcessForeground() {
        return false;
    }

    public static boolean isMainProcessForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
