package app.core;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The app's running processes as the activity manager lists them (PluginIpc looks processes up by name in it);
 * null when the list can't be had.
 */
public final class RunningProcesses {
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }
}
