package app.core;

import com.nearme.instant.common.utils.LogUtility;

/**
 * Writes Checker's warnings to the app's log.
 */
public class WarnLogger {
    public static void warn(String tag, String msg) {
        LogUtility.w(tag, msg);
    }
}
