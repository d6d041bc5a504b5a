/*
 * Static ILog helpers: isEnabled always returns false, and setEnabled changes nothing.
 */
package app.core;

import com.oplus.webcontainer.basic.utils.log.ILog;

public final class LogUtils2 {

    public static boolean isEnabled(ILog log) {
        return false;
    }

    public static void setEnabled(ILog log, boolean enabled) {
    }
}
