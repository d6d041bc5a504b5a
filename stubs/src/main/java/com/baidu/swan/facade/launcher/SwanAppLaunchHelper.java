// Stand-in for com.baidu.swan.facade.launcher.SwanAppLaunchHelper of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The runtime that opens a smart program is absent (as for
// SwanAppActivity, nothing starts it here): a launch is logged only.
package com.baidu.swan.facade.launcher;

import android.util.Log;

public final class SwanAppLaunchHelper {
    private SwanAppLaunchHelper() {
    }

    public static void launch(String url) {
        Log.w("SwanAppLaunchHelper", "no swan runtime to launch " + url);
    }
}
