package app.core;

import android.util.Log;

/**
 * The cloud network SDK's log (Md5Util3, HeaderInterceptor, HostConfigManager): each line goes to the system log at
 * its level.
 */
public final class CloudLogger {

    private CloudLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
