// Stand-in for com.baidu.swan.apps.process.SwanAppProcessInfo of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The processes a smart program can run in,
// by index: the app processes P0 to P4 and, last, the host's main process, which can also run one.
package com.baidu.swan.apps.process;

import android.app.Activity;

import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.SwanAppHalfScreenActivity;

public enum SwanAppProcessInfo {
    UNKNOWN(-1),
    P0(0),
    P1(1),
    P2(2),
    P3(3),
    P4(4),
    MAIN(5);

    public static final int PROCESS_ID_END = 5;

    private static final SwanAppProcessInfo[] INDICES = {P0, P1, P2, P3, P4, MAIN};

    public final int index;
    /** The activities a smart program opens in (full and half screen); one pair serves every process. */
    public final Class<? extends Activity> fullScreenActivity = SwanAppActivity.class;
    public final Class<? extends Activity> halfScreenActivity = SwanAppHalfScreenActivity.class;

    SwanAppProcessInfo(int index) {
        this.index = index;
    }

    public static SwanAppProcessInfo[] indices() {
        return INDICES.clone();
    }

    public static SwanAppProcessInfo indexOf(int index) {
        return index >= 0 && index <= PROCESS_ID_END ? INDICES[index] : UNKNOWN;
    }

    /** Smart programs run in the host's main process here (no app processes are declared). */
    public static boolean isSwanAppProcess(String processName) {
        return processName != null
                && processName.equals(com.baidu.searchbox.common.runtime.AppRuntime.getAppContext().getPackageName());
    }

    public boolean isSwanAppProcess() {
        return index >= 0 && index <= PROCESS_ID_END;
    }

    public boolean isSwanAppInMainProcess() {
        return this == MAIN;
    }
}
