// Stand-in for com.baidu.swan.apps.util.SwanAppActivityUtils of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; starts an activity, in a new task when asked, and
// reports whether it started. The last flag (false at every caller here) is not read.
package com.baidu.swan.apps.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class SwanAppActivityUtils {
    private SwanAppActivityUtils() {
    }

    /** Whether the activity is still there to show something (neither finishing nor destroyed). */
    public static boolean isActivityActive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean startActivitySafely(Context context, Intent intent, boolean newTask, boolean flag) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
        return true;
    }
}
