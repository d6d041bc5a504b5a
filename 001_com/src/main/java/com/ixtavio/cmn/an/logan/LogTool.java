/*
 * Gives callers one static entry point for logging: each call takes a tag and a message (plain,
 * with a throwable, as an object, or as varargs) and is forwarded to a single shared ILog. Until
 * init has run once that logger is null, and every forwarding method, including upload and the
 * level setters, returns without doing anything, so calls made before init are dropped rather than
 * queued. init builds a DefaultLogger under a lock and publishes it to a volatile field, and later
 * init calls are ignored. The deprecated switches skip the logger and call BuriedPointSwitch,
 * TouristModeSwitch and LogState directly, so they work before init.
 */
package com.ixtavio.cmn.an.logan;

import android.content.Context;

import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.cmn.an.logan.api.UploadParams;
import com.ixtavio.cmn.an.logan.apiimpl.BuriedPointSwitch;
import com.ixtavio.cmn.an.logan.apiimpl.DefaultLogger;
import com.ixtavio.cmn.an.logan.apiimpl.ILog;
import com.ixtavio.cmn.an.logan.apiimpl.LogState;
import com.ixtavio.cmn.an.logan.apiimpl.TouristModeSwitch;

public final class LogTool {
    /**
     * Zero-length array used only as the monitor for init; no other method locks it.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Volatile so that a logger published by init is seen by threads that read it without taking
     * LOCK; it only ever changes from null to non-null and is never reset.
     */
    private static volatile ILog sILog;

    /**
     * The field is read twice (check, then call), which holds only because it is never set back to
     * null after being set.
     */
    public static void d(String str, String str2) {
        if (sILog != null) {
            sILog.debug(str, str2);
        }
    }

    public static void e(String str, String str2) {
        if (sILog != null) {
            sILog.error(str, str2);
        }
    }

    public static void i(String str, String str2) {
        if (sILog != null) {
            sILog.info(str, str2);
        }
    }

    @Deprecated
    public static void v(String str, String str2) {
        if (sILog != null) {
            sILog.verbose(str, str2);
        }
    }

    public static void w(String str, String str2) {
        if (sILog != null) {
            sILog.warn(str, str2);
        }
    }

    public static void enableDebug() {
        LogState.enableDebug();
    }

    @Deprecated
    public static void setLogBuriedPointSwitch(boolean z) {
        BuriedPointSwitch.setLogSwitch(z);
    }

    @Deprecated
    public static boolean getLogBuriedPointSwitch(Context context) {
        return BuriedPointSwitch.getLogSwitch(context);
    }

    @Deprecated
    public static boolean getSysLogBuriedPointSwitch(Context context) {
        return BuriedPointSwitch.getSysLogSwitch(context);
    }

    @Deprecated
    public static void setTouristModeSwitch(Context context, boolean z) {
        TouristModeSwitch.setEnabled(context, z);
    }

    /**
     * synchronized locks the LogTool class object, not LOCK, so it does not block init or the
     * other methods.
     */
    @Deprecated
    public static synchronized boolean getTouristModeSwitch(Context context) {
        return TouristModeSwitch.isEnabled(context);
    }

    public static void d(String str, String str2, Throwable th) {
        if (sILog != null) {
            sILog.debug(str, str2, th);
        }
    }

    public static void e(String str, String str2, Throwable th) {
        if (sILog != null) {
            sILog.error(str, str2, th);
        }
    }

    public static void i(String str, String str2, Throwable th) {
        if (sILog != null) {
            sILog.info(str, str2, th);
        }
    }

    @Deprecated
    public static void v(String str, String str2, Throwable th) {
        if (sILog != null) {
            sILog.verbose(str, str2, th);
        }
    }

    public static void w(String str, String str2, Throwable th) {
        if (sILog != null) {
            sILog.warn(str, str2, th);
        }
    }

    /**
     * The varargs array is passed through as it is; a call with no extra arguments still reaches
     * the logger as a zero-length array.
     */
    public static void dArray(String str, Object... objArr) {
        if (sILog != null) {
            sILog.debugArray(str, objArr);
        }
    }

    public static void eArray(String str, Object... objArr) {
        if (sILog != null) {
            sILog.errorArray(str, objArr);
        }
    }

    public static void iArray(String str, Object... objArr) {
        if (sILog != null) {
            sILog.infoArray(str, objArr);
        }
    }

    @Deprecated
    public static void vArray(String str, Object... objArr) {
        if (sILog != null) {
            sILog.verboseArray(str, objArr);
        }
    }

    public static void wArray(String str, Object... objArr) {
        if (sILog != null) {
            sILog.warnArray(str, objArr);
        }
    }

    /**
     * The level value is interpreted by the logger; a call made before init is lost, so levels
     * must be set after init.
     */
    public static void setFileLogLevel(int i) {
        if (sILog != null) {
            sILog.setFileLogLevel(i);
        }
    }

    public static void setConsoleLogLevel(int i) {
        if (sILog != null) {
            sILog.setConsoleLogLevel(i);
        }
    }

    /**
     * Null params throw even when a logger already exists. Once a logger is set, later calls
     * return at once and their params are ignored, so the first successful call fixes the
     * configuration.
     */
    public static void init(LogInitParams logInitParams) {
        if (logInitParams == null) {
            throw new NullPointerException("initParams is null.");
        } else if (sILog != null) {
        } else {
            // Double-checked: two threads can both see null outside the lock, and the second to
            // enter finds sILog set and skips building another logger.
            synchronized (LOCK) {
                if (sILog == null) {
                    // sILog is published only after init completes, so other threads never
                    // call through to a logger whose init is still in progress.
                    ILog iLog = new DefaultLogger();
                    // If this init throws, sILog stays null and a later init call builds a fresh
                    // logger.
                    iLog.init(logInitParams);
                    sILog = iLog;
                }
            }
        }
    }

    /**
     * Before init the call is skipped entirely, so the listener is never called back.
     */
    public static void tryUpload(UploadParams uploadParams, IUploaderListener iUploaderListener) {
        if (sILog != null) {
            sILog.tryUpload(uploadParams, iUploaderListener);
        }
    }

    public static void setNetworkAvailable(boolean z) {
        if (sILog != null) {
            sILog.setNetworkAvailable(z);
        }
    }

    @Deprecated
    public static void exit() {
    }

    /**
     * A String second argument binds to the String overloads at compile time; these take any other
     * object, and turning it into text is left to the logger.
     */
    public static void d(String str, Object obj) {
        if (sILog != null) {
            sILog.debug(str, obj);
        }
    }

    public static void e(String str, Object obj) {
        if (sILog != null) {
            sILog.error(str, obj);
        }
    }

    public static void i(String str, Object obj) {
        if (sILog != null) {
            sILog.info(str, obj);
        }
    }

    @Deprecated
    public static void v(String str, Object obj) {
        if (sILog != null) {
            sILog.verbose(str, obj);
        }
    }

    public static void w(String str, Object obj) {
        if (sILog != null) {
            sILog.warn(str, obj);
        }
    }

    public static void d(String str, Object obj, Throwable th) {
        if (sILog != null) {
            sILog.debug(str, obj, th);
        }
    }

    public static void e(String str, Object obj, Throwable th) {
        if (sILog != null) {
            sILog.error(str, obj, th);
        }
    }

    public static void i(String str, Object obj, Throwable th) {
        if (sILog != null) {
            sILog.info(str, obj, th);
        }
    }

    @Deprecated
    public static void v(String str, Object obj, Throwable th) {
        if (sILog != null) {
            sILog.verbose(str, obj, th);
        }
    }

    public static void w(String str, Object obj, Throwable th) {
        if (sILog != null) {
            sILog.warn(str, obj, th);
        }
    }
}
