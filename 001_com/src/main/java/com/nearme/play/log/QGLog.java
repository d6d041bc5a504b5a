package com.nearme.play.log;

import android.content.Context;
import android.util.Log;

/**
 * Log of the quick game runtime. Lines at or above the console level go to logcat; init(context)
 * marks the log as set up for this process. Levels are android.util.Log's (2 VERBOSE .. 7 ASSERT);
 * a level above 7 (e.g. 255) turns that output off.
 */
public class QGLog {
    private static final String TAG_PREFIX = "QG-";

    private static volatile boolean sInit = false;
    private static volatile int sConsoleLogLevel = Log.VERBOSE;
    private static volatile int sWriteFileLogLevel = Log.INFO;
    private static String sProcessName = "";
    private static Context sContext;

    public static boolean hasInit() {
        return sInit;
    }

    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInit = true;
    }

    /**
     * Ends this process's log set-up; a later init starts it again.
     */
    public static synchronized void release() {
        sInit = false;
    }

    /**
     * Asks for this process's log to be uploaded under business; the upload server is not part of
     * this build, so the request is only logged, and only once the log is set up.
     */
    public static void checkAndUpload(String business, String type, String extra) {
        if (sInit) {
            i("QGLog", "log upload requested: " + business + " " + type + " " + extra);
        }
    }

    public static void setProcessName(String processName) {
        sProcessName = processName == null ? "" : processName;
    }

    public static String getProcessName() {
        return sProcessName;
    }

    public static void setConsoleLogLevel(int level) {
        sConsoleLogLevel = level;
    }

    public static void setWriteFileLogLevel(int level) {
        sWriteFileLogLevel = level;
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    /**
     * msg is a String.format pattern for args.
     */
    public static void v(String tag, String msg, Object... args) {
        if (Log.VERBOSE >= sConsoleLogLevel) {
            print(Log.VERBOSE, tag, format(msg, args), null);
        }
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    /**
     * msg is a String.format pattern for args.
     */
    public static void d(String tag, String msg, Object... args) {
        if (Log.DEBUG >= sConsoleLogLevel) {
            print(Log.DEBUG, tag, format(msg, args), null);
        }
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    /**
     * msg is a String.format pattern for args.
     */
    public static void i(String tag, String msg, Object... args) {
        if (Log.INFO >= sConsoleLogLevel) {
            print(Log.INFO, tag, format(msg, args), null);
        }
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    /**
     * msg is a String.format pattern for args.
     */
    public static void w(String tag, String msg, Object... args) {
        if (Log.WARN >= sConsoleLogLevel) {
            print(Log.WARN, tag, format(msg, args), null);
        }
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    /**
     * msg is a String.format pattern for args.
     */
    public static void e(String tag, String msg, Object... args) {
        if (Log.ERROR >= sConsoleLogLevel) {
            print(Log.ERROR, tag, format(msg, args), null);
        }
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    private static void print(int level, String tag, String msg, Throwable tr) {
        if (level < sConsoleLogLevel) {
            return;
        }
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(level, TAG_PREFIX + tag, text);
    }
}
