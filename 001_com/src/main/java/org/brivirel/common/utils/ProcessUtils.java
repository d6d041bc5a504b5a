package org.brivirel.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.runtime.Runtime;

/**
 * The processes of this app. Apps run in launcher processes named "&lt;package&gt;:Launcher&lt;id&gt;";
 * launcher id 0 is the main process itself, and ids from 10 on are one-stack launchers, which run
 * in the task of the app that opened them.
 */
public class ProcessUtils {
    public static final String LAUNCHER_PROCESS_SUFFIX = ":Launcher";
    public static final String PROVIDER_PROCESS_SUFFIX = ":provider";
    public static final int ONE_STACK_ID_START = 10;

    private static volatile String sCurrentProcessName;

    public static String getCurrentProcessName() {
        if (sCurrentProcessName == null) {
            String name = Application.getProcessName();
            if (name == null || name.isEmpty()) {
                Context context = Runtime.getInstance().getContext();
                name = getProcessNameByPid(context, Process.myPid());
            }
            sCurrentProcessName = name;
        }
        return sCurrentProcessName;
    }

    private static String getProcessNameByPid(Context context, int pid) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** Process name to pid, for this app's running processes; null when none are listed. */
    public static Map<String, Integer> getAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        Map<String, Integer> processes = new HashMap<>();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.uid == Process.myUid()) {
                processes.put(info.processName, info.pid);
            }
        }
        return processes;
    }

    /** The launcher id of this process: 0 in the main process, -1 outside the launchers. */
    public static int getCurrentLauncherId(Context context) {
        return getLauncherId(context, getCurrentProcessName());
    }

    /** The launcher id a process name stands for; -1 for a process that is no launcher. */
    public static int getLauncherId(Context context, String processName) {
        String packageName = context.getPackageName();
        if (packageName.equals(processName)) {
            return 0;
        }
        String prefix = packageName + LAUNCHER_PROCESS_SUFFIX;
        if (processName != null && processName.startsWith(prefix)) {
            try {
                return Integer.parseInt(processName.substring(prefix.length()));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    public static boolean isCurrentOneStackLauncher(Context context) {
        return getCurrentLauncherId(context) >= ONE_STACK_ID_START;
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName());
    }

    public static boolean isProviderProcess(Context context) {
        String name = getCurrentProcessName();
        return name != null && name.startsWith(context.getPackageName() + PROVIDER_PROCESS_SUFFIX);
    }
}
