/*
 * Finds the current process's name by matching Process.myPid() against ActivityManager's running
 * app processes. getCurrentProcessName stores the first match in a shared static field and reuses
 * it on later calls. findProcessName repeats the lookup each time and never touches the cache.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * ProcessNameCache is a cache for holding the name of the current android process.
 */
public final class ProcessNameCache {

    /**
     * Null or empty until a lookup finds a match; an empty value makes the next call look again.
     */
    public static String processName;

    public static String getCurrentProcessName(final Context pContext) {
        if (TextUtils.isEmpty(ProcessNameCache.processName)) {
            final int pid = Process.myPid();
            final ActivityManager mActivityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
            // A null or empty list, or no entry for this pid, leaves the cache unset, so the
            // method can return null.
            if (runningAppProcesses != null) {
                if (!runningAppProcesses.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                        if (processInfo.pid == pid) {
                            ProcessNameCache.processName = processInfo.processName;
                            break;
                        }
                    }
                }
            }
        }
        return ProcessNameCache.processName;
    }

    public static String findProcessName(final Context pContext) {
        final int pid = Process.myPid();
        final ActivityManager mActivityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            if (!runningAppProcesses.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        // Null when the list is null, empty or lacks this pid.
        return null;
    }

}
