// Stand-in for com.baidu.swan.apps.performance.SwanAppPerformanceUBC of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The performance flows by name; the
// statistics service they report to is Baidu's (absent), and the web view is the system one (no T7 kernel).
package com.baidu.swan.apps.performance;

import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;

import java.util.HashMap;
import java.util.Map;

public final class SwanAppPerformanceUBC {
    private static final Map<String, HybridUbcFlow> SESSIONS = new HashMap<>();

    private SwanAppPerformanceUBC() {
    }

    public static synchronized HybridUbcFlow getSession(String name) {
        return SESSIONS.get(name);
    }

    public static synchronized HybridUbcFlow requireSession(String name) {
        HybridUbcFlow flow = SESSIONS.get(name);
        if (flow == null) {
            flow = new HybridUbcFlow();
            SESSIONS.put(name, flow);
        }
        return flow;
    }

    /** Ends the startup flow and hands it back; none when no startup was recorded. */
    public static synchronized HybridUbcFlow recordPerformanceEnd() {
        return SESSIONS.remove("startup");
    }

    /** Opens the startup flow for a launch (what the launch carries goes to the absent service). */
    public static void recordFromLaunchInfoForStartup(SwanAppLaunchInfo<?> launchInfo, boolean isRelaunch) {
        requireSession("startup");
    }

    public static void stopTimer() {
    }

    public static boolean isT7WebView() {
        return false;
    }
}
