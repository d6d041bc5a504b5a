// Stand-in for com.baidu.swan.pms.utils.AbsPMSLog of Baidu's swan package manager (PMS) (no registry
// serves it): called members only; the package manager's node and network logs, written to the system log.
package com.baidu.swan.pms.utils;

import android.util.Log;

public class AbsPMSLog {
    private static final AbsPMSLog NODE_LOG = new AbsPMSLog();
    private static final AbsPMSLog NET_LOG = new AbsPMSLog();

    public static AbsPMSLog getPMSNodeLog() {
        return NODE_LOG;
    }

    public static AbsPMSLog getPMSNetLog() {
        return NET_LOG;
    }

    public void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
