/*
 * Identifies the current process by name and classifies it as main, ad, game or provider process.
 * The name is read from /proc/<pid>/cmdline, falling back to the ActivityManager's running-process
 * list. The name is cached in a static field, as is each classification, and reused afterwards.
 * Every classification check goes through getCurrentProcessName, which throws when no name can be
 * found.
 */
package com.nearme.instant.game.util;

import org.brivirel.common.utils.FileUtils;
import android.app.ActivityManager;
import android.content.Context;

import com.nearme.play.log.QGLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProcessUtils {

    private static final String TAG = "ProcessUtils";
    private static String sCurrentProcessName;
    private static Boolean sIsAdProcess;
    private static Boolean sIsAppProcess;
    private static Boolean sIsGameProcess;
    private static Boolean sIsHeyTapSwanProcess;
    private static Boolean sIsMainProcess;
    private static Boolean sIsProviderProcess;

    /**
     * Returns a name-to-pid map for running processes that share this process's uid. It returns
     * null, not an empty map, when the system list is null or empty.
     */
    public static Map<String, Integer> getAppProcesses(Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null && !processInfos.isEmpty()) {
            Map<String, Integer> processes = new HashMap();

            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.uid == android.os.Process.myUid()) {
                    processes.put(info.processName, info.pid);
                }
            }
            return processes;
        }
        return null;

    }

    /**
     * 返回当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        // Nothing is cached before the throw, so after a null or empty name each later call tries
        // again.
        if (sCurrentProcessName == null) {

            String processName = getProcessNameByPid(context, android.os.Process.myPid());
            if (processName == null || processName.isEmpty()) {
                throw new RuntimeException("Can't get current process name: " + processName);
            }
            sCurrentProcessName = processName;
        }
        return sCurrentProcessName;
    }

    /**
     * Same lookup as getCurrentProcessName, but it always queries ActivityManager and never
     * caches.
     */
    public static String getCurrentProcessNameFromActivityManager(Context context) {
        String currentProcess =
                getProcessNameByPidFromActivityManager(context, android.os.Process.myPid());
        if (currentProcess == null || currentProcess.isEmpty()) {
            throw new RuntimeException("Can't get current process name: " + currentProcess);
        }
        return currentProcess;
    }

    public static String getProcessNameByPid(Context context, int pid) {
        String processName;

        // Locale.US keeps the pid in ASCII digits whatever the default locale is.
        final String cmdlinePath = String.format(Locale.US, "/proc/%d/cmdline", pid);
        try {
            processName = FileUtils.readFileAsString(cmdlinePath);
            if (null != processName) {
                // cmdline holds NUL-separated arguments, so everything from the first NUL on is
                // dropped; for example "com.x:game\0\0" becomes "com.x:game".
                final int index = processName.indexOf('\0');
                if (index >= 0) {
                    processName = processName.substring(0, index);
                }

                // An empty read is returned as is, without the fallback, and getCurrentProcessName
                // then rejects it.
                return processName;
            }
        } catch (IOException e) {
            QGLog.e(TAG, "Fail to read cmdline: " + cmdlinePath, e);
        }

        // Reached only when reading the file threw or returned null.
        return getProcessNameByPidFromActivityManager(context, pid);
    }

    public static String getProcessNameByPidFromActivityManager(Context context, int pid) {
        String processName = null;
        try {
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
            // A null process list throws inside the try and is caught, giving null; no matching
            // pid also gives null.
            for (ActivityManager.RunningAppProcessInfo processInfo : infos) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        } catch (Throwable e) {
            QGLog.e(TAG, "Fail to get process: ", e);
        }

        return processName;
    }

    public static boolean isAdProcess(Context context) {
        if (sIsAdProcess == null) {
            final String currentProcessName = getCurrentProcessName(context);

            // Prefix match: with package com.x, any process named com.x:ad or com.x:ad2 counts.
            // The game and provider checks below work the same way.
            sIsAdProcess = currentProcessName.startsWith(context.getPackageName() + ":ad");
        }

        return sIsAdProcess;
    }

    public static boolean isGameProcess(Context context) {
        if (sIsGameProcess == null) {
            final String currentProcessName = getCurrentProcessName(context);

            sIsGameProcess = currentProcessName.startsWith(context.getPackageName() + ":game");
        }

        return sIsGameProcess;
    }

    public static boolean isMainProcess(Context context) {
        if (sIsMainProcess == null) {

            // Exact match: only the process named just the package name is the main one.
            sIsMainProcess =
                    context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context));
        }
        return sIsMainProcess;
    }

    public static boolean isProviderProcess(Context context) {
        if (sIsProviderProcess == null) {
            final String currentProcessName = getCurrentProcessName(context);

            sIsProviderProcess = currentProcessName
                    .startsWith(context.getPackageName() + ":provider");
        }

        return sIsProviderProcess;
    }

    /**
     * Always throws, so the class is used only through its static members.
     */
    public ProcessUtils() throws InstantiationException {
        throw new InstantiationException("Cannot instantiate utility class");
    }
}
