package app.core;

import android.content.Context;

/**
 * Stand-in for the crash-report service (an outside SDK the build does not have): no service
 * starts, so reporting stays off and no value is sent.
 */
public class CrashReportUtil {

    /** Starts the crash-report service for the id; false: there is none in this build. */
    public static boolean check(Context context, String crashReportId) {
        return false;
    }

    /** A value sent with crash reports; none are sent in this build. */
    public static void putValue(Context context, String key, String value) {
    }
}
