/*
 * Works out which kind of process the calling code runs in by finding the current process name and
 * returning the part after its first colon.
 */
package com.ixtavio.mobad;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class QuickPlatformUtils {
    public static final String PROCESS_GAME_ONE = "game0";
    public static final String PROCESS_GAME_TWO = "game1";
    public static final String PROCESS_APP_ONE = "Launcher0";
    public static final String PROCESS_APP_TWO = "Launcher1";
    public static final String PROCESS_APP_THREE = "Launcher2";
    public static final String PROCESS_APP_FOUR = "Launcher3";
    public static final String PROCESS_APP_FIVE = "Launcher4";
    private static final String QUICK_ENGINE_PROCESS_SEPERATE = ":";


    public static final String getProcessType(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = manager.getRunningAppProcesses();
        String currentProcessName = null;
        // Matches on pid against the running-process list. If no entry matches, the name stays
        // null and the method returns null.
        for (ActivityManager.RunningAppProcessInfo item : runningAppProcessList) {
            if (item.pid == android.os.Process.myPid()) {
                currentProcessName = item.processName;
                break;
            }
        }
        if (TextUtils.isEmpty(currentProcessName)) {
            return null;
        }
        String[] split = currentProcessName.split(QUICK_ENGINE_PROCESS_SEPERATE);
        // A name with no colon, such as "pkg", yields "Launcher0", while "pkg:game1" yields
        // "game1". "a:b:c" yields "b", since only the second piece is returned.
        if (split == null || split.length < 2) {
            return PROCESS_APP_ONE;
        }
        return split[1];
    }
}
