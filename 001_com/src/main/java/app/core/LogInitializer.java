package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

/**
 * Turns on the platform's debug log once per process; release builds keep only the levels that
 * LogUtility never gates.
 */
public class LogInitializer {
    public static volatile boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context context = AppUtil.getAppContext();
        LogUtility.enableLog(context != null && AppUtil.isDebuggable(context));
    }
}
