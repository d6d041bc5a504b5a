/*
 * Routes log calls to an ILogger fetched from FacadeManager, caching it once found, and otherwise
 * falls back to android.util.Log with the tag prefixed "MINIGAME-". Debug, info and verbose calls
 * are gated by a flag that enable() sets, while error, warn and wtf calls are always emitted.
 * Every method returns the delegate's int result, or -1 when a gated call is dropped.
 */
package com.nearme.play.utils;

import android.util.Log;

import com.nearme.inject.FacadeManager;
import com.nearme.play.facade.ILogger;

public class SLogger {
    /**
     * Starts false, so d, i and v are dropped until enable(true) is called.
     */
    private static boolean mLoggable = false;
    /**
     * Filled lazily by getGlobalLogger(); it stays null while the facade lookup yields nothing.
     */
    private static ILogger sLogger = null;

    /**
     * Checks the flag before the facade, so with logging disabled no lookup is done. A missing
     * logger here gives -1 rather than a Log fallback.
     */
    public static int d(String tag, String msg) {
        if (mLoggable && getGlobalLogger() != null) {
            return getGlobalLogger().d(tag, msg);
        }
        return -1;
    }

    /**
     * Unlike d, ignores the flag, so errors are logged even when logging is disabled, going to
     * logcat when no facade logger is registered.
     */
    public static int e(String tag, String msg) {
        if (getGlobalLogger() == null) {
            return Log.e("MINIGAME-" + tag, msg);
        }
        return getGlobalLogger().e(tag, msg);
    }

    /**
     * Caches only a non-null result, so a lookup returning null is repeated on every later call
     * until a logger is registered.
     */
    private static ILogger getGlobalLogger() {
        if (sLogger == null) {
            sLogger = (ILogger) FacadeManager.getInstance().get(ILogger.class);
        }
        return sLogger;
    }

    public static int i(String tag, String msg) {
        if (mLoggable && getGlobalLogger() != null) {
            return getGlobalLogger().i(tag, msg);
        }
        return -1;
    }

    public static int v(String tag, String msg) {
        if (mLoggable && getGlobalLogger() != null) {
            return getGlobalLogger().v(tag, msg);
        }
        return -1;
    }

    public static int w(String tag, String msg) {
        if (getGlobalLogger() == null) {
            return Log.w("MINIGAME-" + tag, msg);
        }
        return getGlobalLogger().w(tag, msg);
    }

    public static int wtf(String tag, String msg) {
        if (getGlobalLogger() == null) {
            return Log.w("MINIGAME-" + tag, msg);
        }
        return getGlobalLogger().wtf(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (mLoggable && getGlobalLogger() != null) {
            return getGlobalLogger().d(tag, msg, tr);
        }
        return -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (mLoggable && getGlobalLogger() != null) {
            return getGlobalLogger().i(tag, msg, tr);
        }
        return -1;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (mLoggable && getGlobalLogger() != null) {
            return getGlobalLogger().v(tag, msg, tr);
        }
        return -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (getGlobalLogger() == null) {
            return Log.e("MINIGAME-" + tag, msg, tr);
        }
        return getGlobalLogger().e(tag, msg, tr);
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (getGlobalLogger() == null) {
            return Log.w("MINIGAME-" + tag, msg, tr);
        }
        return getGlobalLogger().w(tag, msg, tr);
    }

    public static int wtf(String tag, Throwable tr) {
        if (getGlobalLogger() == null) {
            return Log.w("MINIGAME-" + tag, tr);
        }
        return getGlobalLogger().wtf(tag, tr);
    }

    public static int w(String tag, Throwable tr) {
        if (getGlobalLogger() == null) {
            return Log.w("MINIGAME-" + tag, tr);
        }
        return getGlobalLogger().w(tag, tr);
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        if (getGlobalLogger() == null) {
            return Log.w("MINIGAME-" + tag, msg, tr);
        }
        return getGlobalLogger().wtf(tag, msg, tr);
    }

    /**
     * Affects only the d, i and v overloads; other levels are unaffected.
     */
    public static void enable(boolean enable) {
        mLoggable = enable;
    }
}
