package app.core;

import android.app.Activity;

/**
 * The activity check AppStateChecker puts behind a granted scene permission: the activity is
 * still there to act on (not null, finishing or destroyed).
 */
public class PermissionHelper {
    public static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
