/*
 * Finds the current process name, first from /proc/<pid>/cmdline and, if that gives nothing, from
 * ActivityManager's list of running processes. It then compares the name with the package name to
 * tell the main process and ":Launcher" processes apart. Nothing is cached, so every call repeats
 * the lookup.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public final class ProcessNameUtils {

    @Nullable
    public static String readProcessName(int pid) {
        String cmdline = null;
        try {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
                cmdline = reader.readLine();
                if (!TextUtils.isEmpty(cmdline)) {
                    // cmdline separates its arguments with NUL bytes. trim drops the trailing
                    // NULs, because it strips every character up to U+0020.
                    cmdline = cmdline.trim();
                }
            }
        } catch (Throwable t) {
            // Any failure, such as an unreadable file, gives null so that getCurrentProcessName
            // falls back to ActivityManager.
            t.printStackTrace();
            return null;
        }
        return cmdline;
    }

    @Nullable
    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null. Both null and an empty list give null here.
        if (processes == null || processes.isEmpty()) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid && process.processName != null) {
                return process.processName;
            }
        }

        return null;
    }

    /**
     * Get current process name by current process id.
     *
     * @param context the context to use
     * @return process name of current process id.
     */
    @Nullable
    public static String getCurrentProcessName(Context context) {
        String processName = readProcessName(android.os.Process.myPid());

        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByPid(context, android.os.Process.myPid());
        }

        return processName;
    }

    public static boolean isLauncherProcess(Context context) {
        String processName = getCurrentProcessName(context);
        // Matches any name starting with "<package>:Launcher", so both "<package>:Launcher" and
        // "<package>:Launcher2" count. A null name gives false.
        return processName != null && processName.startsWith(context.getPackageName() + ":Launcher");
    }

    public static boolean isMainProcess(Context context) {
        // Only an exact match counts: a sub-process such as "<package>:push" is not main, and a
        // null name gives false.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }
}
