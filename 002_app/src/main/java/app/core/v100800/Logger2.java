package app.core.v100800;

import android.util.Log;

/**
 * Logcat facade of the card engine. The static methods take the caller's tag; the single instance
 * from getInstance writes script console lines under the console tag. debugEnabled follows the
 * logcat debug setting of the engine's tag.
 */
public final class Logger2 {
    public static final String TAG = "CardEngine";

    private static final String CONSOLE_TAG = "CardEngine.Console";

    private static final Logger2 INSTANCE = new Logger2();

    public static boolean debugEnabled = Log.isLoggable(TAG, Log.DEBUG);

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, String detail) {
        Log.d(tag, msg + detail);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void errorWithCause(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void logException(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void logWarning(String tag, String msg, Throwable throwable) {
        Log.w(tag, String.valueOf(msg), throwable);
    }

    public void verbose(String msg) {
        Log.v(CONSOLE_TAG, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(CONSOLE_TAG, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(CONSOLE_TAG, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(CONSOLE_TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(CONSOLE_TAG, String.valueOf(msg));
    }
}
