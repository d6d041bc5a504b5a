package app.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.nearme.common.util.AppUtil;

import java.util.List;

/**
 * The app in the foreground: the top activity of the most recent task the system lists.
 */
public class TopAppUtil {

    /** The top activity's package; null when no task is listed. */
    public static String getTopPackageName() {
        ComponentName top = getTopActivity();
        return top == null ? null : top.getPackageName();
    }

    /** The top activity as "package/class"; null when no task is listed. */
    public static String getTopActivityComponentName() {
        ComponentName top = getTopActivity();
        return top == null ? null : top.flattenToString();
    }

    public static ComponentName getTopActivity() {
        ActivityManager manager = (ActivityManager) AppUtil.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }

    /**
     * Renames the system's record of the top activity (a payment answer's entry activity to the
     * launcher slot it landed in). No such system service stands in the tree, as for
     * InjectionProvider's rules: nothing is done.
     */
    public static void updateTopActivity(String fromActivity, String toActivity) {
    }

    /**
     * Whether the system checks the top app's signature for the share and account apps. No such
     * system service stands in the tree, as for InjectionProvider: it is off.
     */
    public static boolean isEnabled() {
        return false;
    }

    /** Whether the system takes sign as callerPackage's signature for packageName; it is off (isEnabled). */
    public static boolean checkSign(String callerPackage, String packageName, String sign) {
        return false;
    }
}
