package com.nearme.play.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.nearme.play.log.QGLog;

/**
 * Turns the quick game log up for a launch that asks to collect it ("collect_qg_log"): the same
 * levels a debuggable build gets (console from VERBOSE, file from INFO), for the rest of this
 * process.
 */
public class LogCollectUtil {

    private static final String TAG = "LogCollectUtil";

    private LogCollectUtil() {
    }

    public static void changeQGLogLevelToCollect(Context context) {
        QGLog.setConsoleLogLevel(Log.VERBOSE);
        QGLog.setWriteFileLogLevel(Log.INFO);
        QGLog.i(TAG, "qg log level changed to collect, process " + QGLog.getProcessName());
    }
}
