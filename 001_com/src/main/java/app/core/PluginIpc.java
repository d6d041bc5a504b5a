/*
 * Static helpers that pass process checks and local broadcasts straight to RePlugin's IPC class,
 * plus lookups over the running app processes. isProcessRunning and getPidByProcessName both scan
 * the list from RunningProcesses for an exact process-name match. The first uses the context held
 * by AppContextHolder, while the second uses the context the caller passes.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo360.replugin.base.IPC;

import java.util.List;

public final class PluginIpc {

    public static final boolean isUiProcess() {
        return IPC.isUIProcess();
    }

    public static final String getCurrentProcessName() {
        return IPC.getCurrentProcessName();
    }

    public static final void broadcastToAll(Context context, Intent intent) {
        IPC.sendLocalBroadcast2All(context, intent);
    }

    public static final void broadcastToPlugin(Context context, String pluginName, Intent intent) {
        IPC.sendLocalBroadcast2Plugin(context, pluginName, intent);
    }

    public static final void broadcastToProcess(Context context, String processName, Intent intent) {
        IPC.sendLocalBroadcast2Process(context, processName, intent);
    }

    public static final boolean isPersistent() {
        return IPC.isPersistentProcess();
    }

    public static final boolean isProcessRunning(String processName) {
        List<ActivityManager.RunningAppProcessInfo> processes = RunningProcesses.getRunningAppProcesses(AppContextHolder.getInstance().getContext());
        // A null process list is handled like an empty one, so the answer is false.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (TextUtils.equals(process.processName, processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final int getPidByProcessName(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> processes = RunningProcesses.getRunningAppProcesses(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
                if (TextUtils.equals(runningAppProcessInfo.processName, processName)) {
                    return runningAppProcessInfo.pid;
                }
            }
        }
        // 0 means no process had that name, including when the list was null; if names repeat, the
        // first match wins.
        return 0;
    }

    public static final int getCurrentPid(Context context) {
        // Looks up the process named exactly like the package, which is the app's default main
        // process, so a call from a process such as "pkg:remote" still gets the main process's
        // pid, or 0 if it is not running.
        return getPidByProcessName(context, context.getApplicationInfo().packageName);
    }
}
