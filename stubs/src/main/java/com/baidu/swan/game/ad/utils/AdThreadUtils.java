// Stand-in for com.baidu.swan.game.ad.utils.AdThreadUtils of Baidu's swan game ad library (no
// registry serves it): called members only, over the main thread's handler.
package com.baidu.swan.game.ad.utils;

import android.os.Handler;
import android.os.Looper;

public final class AdThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdThreadUtils() {
    }

    public static void postOnUi(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeFromUiThread(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
