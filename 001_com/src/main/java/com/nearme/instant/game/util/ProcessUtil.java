/*
 * Process helpers: a cached check for whether this is the app's main process, and a kill routine
 * that notifies an indexed content provider before killing a pid.
 */
package com.nearme.instant.game.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.network.util.LogUtility;

public class ProcessUtil {

    @Deprecated public static final String OPPO_QUICK_APP_PKG = "com.nearme.instant.platform";

    /**
     * Computed once and then reused; the main process is the one whose name equals the package
     * name exactly.
     */
    private static Boolean sIsMainProcess;

    public static boolean isHapMainProcess(Context context) {
        if (sIsMainProcess == null) {

            sIsMainProcess =
                    context.getPackageName().equals(ProcessUtils.getCurrentProcessName(context));
        }
        return sIsMainProcess;
    }

    public static void killProcess(int index, int pid) {

        try {

            Context context = AppUtil.getAppContext();
            // The index is appended to the authority, so index 2 targets InGameProvider2 with path
            // /kill.
            Uri uri =
                    Uri.parse(
                            "content://com.nearme.instant.quickgame.provider.InGameProvider"
                                    + index
                                    + "/kill");
            context.getContentResolver().insert(uri, new ContentValues());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtility.warn(
                    "killProcess", "Process.killProcess(pid1)=" + pid);
            android.os.Process.killProcess(pid);
        }
    }
}
