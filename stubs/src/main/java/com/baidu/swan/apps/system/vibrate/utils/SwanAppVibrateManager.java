// Stand-in for com.baidu.swan.apps.system.vibrate.utils.SwanAppVibrateManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a short vibration.
package com.baidu.swan.apps.system.vibrate.utils;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class SwanAppVibrateManager {
    private static final SwanAppVibrateManager INSTANCE = new SwanAppVibrateManager();
    private static final long SHORT_MS = 15;

    private SwanAppVibrateManager() {
    }

    public static SwanAppVibrateManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public void vibrateShort() {
        Vibrator vibrator = (Vibrator) AppRuntime.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(SHORT_MS);
        }
    }
}
