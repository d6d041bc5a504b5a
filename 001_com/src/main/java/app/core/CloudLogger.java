package app.core;

import android.content.Context;
import android.util.Log;

import com.platform.account.net.log.CloudLogLevel;

/**
 * The cloud network SDK's log (Md5Util3, HeaderInterceptor, HostConfigManager): each line goes to the system log at
 * its level.
 */
public final class CloudLogger {

    private static CloudLogLevel sLevel;
    private static LogProvider sProvider;

    private CloudLogger() {
    }

    /**
     * Keeps the level and output an app sets in its AppConfig; the tree names no level and no member of an output,
     * so lines still go to the system log.
     */
    public static void init(Context context, CloudLogLevel level, LogProvider provider) {
        sLevel = level;
        sProvider = provider;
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
