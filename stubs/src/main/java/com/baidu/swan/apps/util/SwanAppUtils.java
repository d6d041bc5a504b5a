// Stand-in for com.baidu.swan.apps.util.SwanAppUtils of Baidu's swan (smart program) runtime (no
// registry serves it): called members only.
package com.baidu.swan.apps.util;

import android.os.Handler;
import android.os.Looper;

public final class SwanAppUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SwanAppUtils() {
    }

    /** Posts the runnable to the main thread, to run after what is queued there now. */
    public static void postOnUi(Runnable runnable) {
        MAIN.post(runnable);
    }
}
