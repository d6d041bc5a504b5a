/*
 * Static front for a DebuggerReporter. Every call goes through getReporter, which on first use
 * creates the instance by reflection and keeps it in a volatile field. Creation uses
 * double-checked locking on the class, so only one instance is created even under concurrent first
 * calls.
 */
package app.core;

import android.content.Context;
import android.util.Log;

public class DebuggerReporter2 {
    public static final String TAG = "DebuggerReporter";

    public static volatile DebuggerReporter reporter;

    public static void captureException(Throwable exception) {
        getReporter().captureException(exception);
    }

    public static void captureMessage(String message) {
        getReporter().captureMessage(message);
    }

    public static void captureMessageWithLevel(String message, int level) {
        getReporter().captureMessage(message, level);
    }

    public static void captureError(String error) {
        getReporter().captureError(error);
    }

    public static void addBreadcrumb(String message) {
        getReporter().addBreadcrumb(message);
    }

    public static void init(Context context, String dsn) {
        getReporter().init(context, dsn);
    }

    public static void resetTraceId() {
        getReporter().resetTraceId();
    }

    public static String getTraceId() {
        return getReporter().getTraceId();
    }

    public static void stop() {
        getReporter().stop();
    }


    /**
     * Tries the Sentry-based class first and falls back to the default class. If neither class can
     * be loaded, it returns null.
     */
    public static DebuggerReporter getReporter() {
        if (reporter == null) {
            synchronized (DebuggerReporter2.class) {
                if (reporter == null) {
                    reporter = createInstance(
                            "org.brivirel.debug.report.sentry.SentryDebuggerReporterImpl");
                    if (reporter == null) {
                        reporter = createInstance(
                                "org.brivirel.debug.report.DefaultDebuggerReporterImpl");
                    }
                }
            }
        }
        return reporter;
    }

    /**
     * Loads the class by name and calls its no-argument constructor. Any failure, such as a
     * missing class, a cast error or a constructor error, is logged and yields null.
     */
    public static <T> T createInstance(String className) {
        T instance = null;
        try {
            Class instanceClass = Class.forName(className);
            instance = (T) instanceClass.newInstance();
        } catch (Exception ex) {
            Log.e(TAG, "e:" + ex.getMessage());
        }
        return instance;
    }
}
