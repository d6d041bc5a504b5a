package com.nearme.play.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.nearme.play.log.QGLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns the quick game log up for a launch that asks to collect it ("collect_qg_log"): the same
 * levels a debuggable build gets (console from VERBOSE, file from INFO), for the rest of this
 * process.
 */
public class LogCollectUtil {

    private static final String TAG = "LogCollectUtil";

    /** Log collection state as the help page reads it: 0 idle, 1 collecting. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_COLLECTING = 1;

    private static final AtomicInteger sLogState = new AtomicInteger(STATE_IDLE);

    private LogCollectUtil() {
    }

    public static void changeQGLogLevelToCollect(Context context) {
        QGLog.setConsoleLogLevel(Log.VERBOSE);
        QGLog.setWriteFileLogLevel(Log.INFO);
        QGLog.i(TAG, "qg log level changed to collect, process " + QGLog.getProcessName());
    }

    public static AtomicInteger getSLogState() {
        return sLogState;
    }

    /**
     * Starts collecting: the log is turned up as for a collecting launch.
     */
    public static void startLogCollect(Context context) {
        changeQGLogLevelToCollect(context);
        sLogState.set(STATE_COLLECTING);
    }

    /**
     * Ends collecting. With upload asked for, the listener hears how the upload went: no log file
     * is kept in this process and no log uploader is reachable, so it fails.
     */
    public static void stopLogCollect(Context context, boolean upload, String reason, boolean isDisplayView,
            UploadResultListener listener) {
        sLogState.set(STATE_IDLE);
        QGLog.i(TAG, "stop log collect, upload " + upload + ", reason " + reason);
        if (upload && listener != null) {
            listener.onUploadFailed("no log uploader", null);
        }
    }
}
