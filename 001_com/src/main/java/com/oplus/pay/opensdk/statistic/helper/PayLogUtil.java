package com.oplus.pay.opensdk.statistic.helper;

import android.content.Context;
import android.util.Log;

/**
 * The pay SDK's log: lines go to the HLog that the host hands in through {@link #initHLog}, and to
 * logcat when the SDK runs in a debug build.
 */
public final class PayLogUtil {
    private static final String TAG = "PayLog";

    /** The host's log writer. */
    public interface IHLog {
        void initHLog(Context context);

        void d(String msg);

        void w(String msg);

        void e(String msg);

        void i(String msg);
    }

    private static volatile boolean sDebug;
    private static volatile IHLog sHLog;

    private PayLogUtil() {
    }

    public static void initHLog(boolean isDebug, IHLog hLog) {
        sDebug = isDebug;
        sHLog = hLog;
    }

    public static void d(String msg) {
        IHLog hLog = sHLog;
        if (hLog != null) {
            hLog.d(msg);
        }
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        IHLog hLog = sHLog;
        if (hLog != null) {
            hLog.w(msg);
        }
        if (sDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        IHLog hLog = sHLog;
        if (hLog != null) {
            hLog.e(msg);
        }
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        IHLog hLog = sHLog;
        if (hLog != null) {
            hLog.i(msg);
        }
        if (sDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
