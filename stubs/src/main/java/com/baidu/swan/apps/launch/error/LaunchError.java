// Stand-in for com.baidu.swan.apps.launch.error.LaunchError of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; a failed launch. The runtime's error page is absent: the
// error is written to the log.
package com.baidu.swan.apps.launch.error;

import android.content.Context;

import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.trace.ErrCode;

public final class LaunchError {
    private LaunchError() {
    }

    public static void handleLaunchError(Context context, ErrCode error, int frameType, String appId) {
        SwanAppLog.e("LaunchError", "launch of " + appId + " (frame " + frameType + ") failed: " + error);
    }
}
