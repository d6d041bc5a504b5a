package app.core;

import android.util.Log;

/**
 * The market external client's log (WeakRefMonitor, ExternalClientRestart, UpgradeInstallHelper): each line goes to
 * the system log.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
