/*
 * Static logging helpers. Every warn and error variant passes its message to logMessage and
 * differs only in the level flag it sets, and the variants without a cause pass a null Throwable.
 * Output goes to the Android log under the fixed TAG, and only while the shared enabled flag is
 * true.
 */
package app.core;

import android.util.Log;

public class CacheLog {
    public static final String TAG = "cache_log";
    /**
     * A static boolean starts false, so logging is off until something sets this; while it is
     * false every helper returns without logging.
     */
    public static boolean enabled;

    public static void warn(String tag, String msg) {
        warnWithCause(tag, msg, (Throwable) null);
    }

    public static void warnWithCause(String tag, String msg, Throwable throwable) {
        logMessage(tag, msg, throwable, false);
    }

    public static void error(String tag, String msg) {
        errorWithCause(tag, msg, (Throwable) null);
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        logMessage(tag, msg, throwable, true);
    }

    public static void warnAlt(String tag, String msg) {
        warnAltWithCause(tag, msg, (Throwable) null);
    }

    public static void warnAltWithCause(String tag, String msg, Throwable throwable) {
        logMessage(tag, msg, throwable, false);
    }

    /**
     * The tag argument is not used, so Log.e or Log.w always gets TAG. A non-null throwable is
     * printed with printStackTrace rather than passed to the log call.
     */
    public static void logMessage(String tag, String msg, Throwable throwable, boolean isError) {
        if(!enabled) {
            return;
        }
        if(isError) {
            Log.e(TAG, msg);
        } else {
            Log.w(TAG, msg);
        }
        if(throwable != null) {
            throwable.printStackTrace();
        }
    }

    public static void warnPlain(String tag, String msg) {
        warnPlainWithCause(tag, msg, (Throwable) null);
    }

    public static void warnPlainWithCause(String tag, String msg, Throwable throwable) {
        logMessage(tag, msg, throwable, false);
    }

    public static void errorSimple(String tag, String msg) {
        errorSimpleWithCause(tag, msg, (Throwable) null);
    }

    public static void errorSimpleWithCause(String tag, String msg, Throwable throwable) {
        logMessage(tag, msg, throwable, true);
    }
}
