/*
 * Process-wide logging switch: log writes to QGLog under tag PAYLOG only after enable() has run,
 * and nothing here turns it off again.
 */
package app.core;

import com.nearme.play.log.QGLog;

public class LogSwitch {
    public static final String TAG = "PAYLOG";
    public static boolean enabled;

    public static void enable() {
        LogSwitch.enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            QGLog.d(TAG, msg);
        }
    }
}
