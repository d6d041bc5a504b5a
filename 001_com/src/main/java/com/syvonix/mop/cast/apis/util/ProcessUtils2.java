/*
 * Finds the current process name and uses it to tell whether this is the app's main process. On
 * API 28 (Android 9) and later the name comes straight from Application.getProcessName. Earlier
 * versions search the ActivityManager's running processes for this process's pid.
 */
package com.syvonix.mop.cast.apis.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProcessUtils2 {

    @Nullable
    public static final String getProcessName(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }

        return getProcessNameByPid(context, android.os.Process.myPid());
    }

    /**
     * By default the main process runs under the package name, so equality means main. A null
     * name, from a lookup that found nothing, gives false.
     */
    public static final boolean isMainProcess(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Intrinsics.areEqual(getProcessName(context), context.getPackageName());
    }

    @Nullable
    public static final String getProcessNameByPid(@NotNull Context context, int pid) {
        Intrinsics.checkNotNullParameter(context, "context");
        // "activity" is the value of Context.ACTIVITY_SERVICE.
        final Object service = context.getSystemService("activity");
        final ActivityManager manager = service instanceof ActivityManager
                ? (ActivityManager) service
                : null;
        // Null is returned when the service is missing, the process list is null or no entry has
        // the given pid.
        if (manager != null) {
            final List<ActivityManager.RunningAppProcessInfo> procInfoList =
                    manager.getRunningAppProcesses();
            if (procInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        }

        return null;
    }
}
