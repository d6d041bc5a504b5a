/*
 * Sends every static logging call to a LogProvider registered under the name "log" in the default
 * ProviderManager, and falls back to a built-in provider that writes to android.util.Log. The
 * lookup is repeated on each call, so a provider registered later takes over from the next
 * message. In the built-in provider, debug, info, verbose, warn and wtf output is gated by a
 * static switch that enableLog sets and that starts off. The plain error calls and the V8 variants
 * ignore that switch. Gated or suppressed calls return -1 instead of Log's byte count.
 */
package com.nearme.instant.common.utils;

import app.core.log.LogProviderSupport;

import android.util.Log;

import org.brivirel.render.DebugUtils;
import org.brivirel.runtime.ProviderManager;

public class LogUtility {
    /**
     * Fallback provider used whenever no "log" provider is registered. It has no state of its own
     * beyond reading LOGGABLE through loggable().
     */
    private static LogProvider DEFAULT = new LogProvider() {
        @Override
        public boolean ready() {
            // Readiness and upload are delegated to LogProviderSupport with this provider passed
            // in, so that helper decides both.
            return LogProviderSupport.isReady(this);
        }

        @Override
        public int d(String tag, String message) {
            // LOGGABLE is checked on each call, so enableLog takes effect immediately. While
            // logging is off, nothing reaches logcat and -1 is returned.
            if (loggable()) return Log.d(tag, message);
            return -1;
        }

        @Override
        public int dV8(String tag, String message) {
            // Unlike d, the V8 form skips the LOGGABLE gate and always writes.
            return Log.d(tag, message);
        }

        @Override
        public int d(String tag, String message, boolean needToUp) {
            // A false needToUp drops the message and returns -1. A true one falls through to the
            // gated d, so both the flag and LOGGABLE must allow the message.
            if (needToUp) {
                return d(tag, message);
            }
            return -1;
        }

        @Override
        public int d(String tag, String message, Throwable tr) {
            if (loggable()) return Log.d(tag, message, tr);
            return -1;
        }

        @Override
        public int e(String tag, String message) {
            // Error logging ignores LOGGABLE, so errors appear even while the other levels are
            // switched off.
            return Log.e(tag, message);
        }

        @Override
        public int eV8(String tag, String message) {
            return Log.e(tag, message);
        }

        @Override
        public int e(String tag, String message, boolean needToUp) {
            // Here needToUp is the only gate, because e(tag, message) itself is ungated.
            if (needToUp) {
                return e(tag, message);
            }
            return -1;
        }

        @Override
        public int e(String tag, String message, Throwable tr) {
            return Log.e(tag, message, tr);
        }

        // The fallback provider has nothing to release, so exit does nothing.
        @Override
        public void exit() {

        }

        @Override
        public String getStackTraceString(Throwable tr) {
            // Formats the throwable with Log.getStackTraceString without writing anything, so
            // LOGGABLE does not apply.
            return Log.getStackTraceString(tr);
        }

        @Override
        public int i(String tag, String message) {
            if (loggable()) return Log.i(tag, message);
            return -1;
        }

        @Override
        public int iV8(String tag, String message) {
            return Log.i(tag, message);
        }

        @Override
        public int i(String tag, String message, boolean needToUp) {
            if (needToUp) {
                return i(tag, message);
            }
            return -1;
        }

        @Override
        public int i(String tag, String message, Throwable tr) {
            if (loggable()) return Log.i(tag, message, tr);
            return -1;
        }

        @Override
        public boolean isLoggable(String tag, int level) {
            // Passes straight to Log.isLoggable and does not consult LOGGABLE, so it can report
            // true while the gated methods still drop output.
            return Log.isLoggable(tag, level);
        }

        @Override
        public void upload(String logPath) {
            LogProviderSupport.upload(this, logPath);
        }

        @Override
        public void upload(String logPath, String startDate, long startTimestamp, long endTimestamp, boolean lastFile, String taskID) {
            LogProviderSupport.uploadDetailed(this, logPath, startDate, startTimestamp, endTimestamp, lastFile, taskID);
        }

        @Override
        public int v(String tag, String message) {
            if (loggable()) return Log.v(tag, message);
            return -1;
        }

        @Override
        public int vV8(String tag, String message) {
            return Log.v(tag, message);
        }

        @Override
        public int v(String tag, String message, boolean needToUp) {
            if (needToUp) {
                return v(tag, message);
            }
            return -1;
        }

        @Override
        public int v(String tag, String message, Throwable tr) {
            if (loggable()) return Log.v(tag, message, tr);
            return -1;
        }

        @Override
        public int w(String tag, String message) {
            if (loggable()) return Log.w(tag, message);
            return -1;
        }

        @Override
        public int wV8(String tag, String message) {
            return Log.w(tag, message);
        }

        @Override
        public int w(String tag, String message, boolean needToUp) {
            if (needToUp) {
                return w(tag, message);
            }
            return -1;
        }

        @Override
        public int wtf(String tag, String message) {
            if (loggable()) return Log.wtf(tag, message);
            return -1;
        }

        @Override
        public int wtfStack(String tag, String stackTrace) {
            // The stack trace text is written as an ordinary wtf message and is gated like the
            // others.
            if (loggable()) return Log.wtf(tag, stackTrace);
            return -1;
        }

        @Override
        public int w(String tag, String message, Throwable tr) {
            if (loggable()) return Log.w(tag, message, tr);
            return -1;
        }

        @Override
        public int wtf(String tag, String message, Throwable tr) {
            if (loggable()) return Log.w(tag, message, tr);
            return -1;
        }

        @Override
        public int w(String tag, Throwable tr) {
            if (loggable()) return Log.w(tag, tr);
            return -1;
        }

        @Override
        public int wtf(String tag, Throwable tr) {
            if (loggable()) return Log.wtf(tag, tr);
            return -1;
        }
    };
    /**
     * Static switch behind loggable(). It starts false, so the gated levels of the fallback
     * provider print nothing until enableLog(true) is called.
     */
    private static boolean LOGGABLE = false;

    public interface LogProvider {
        /**
         * Key under which ProviderManager is asked for a replacement provider. getLogProvider
         * casts whatever is registered there to this interface.
         */
        String NAME = "log";

        boolean ready();

        int d(String tag, String message);

        int dV8(String tag, String message);

        int d(String tag, String message, Throwable tr);

        int d(String tag, String message, boolean needToUp);

        int e(String tag, String message);

        int eV8(String tag, String message);

        int e(String tag, String message, boolean needToUp);

        int e(String tag, String message, Throwable tr);

        void exit();

        String getStackTraceString(Throwable tr);

        int i(String tag, String message);

        int iV8(String tag, String message);

        int i(String tag, String message, boolean needToUp);

        int i(String tag, String message, Throwable tr);

        boolean isLoggable(String tag, int level);

        void upload(String logPath);

        void upload(String logPath, String startDate, long startTimestamp, long endTimestamp, boolean lastFile, String taskID);

        int v(String tag, String message);

        int vV8(String tag, String message);

        int v(String tag, String message, boolean needToUp);

        int v(String tag, String message, Throwable tr);

        int w(String tag, String message);

        int wV8(String tag, String message);

        int w(String tag, String message, boolean needToUp);

        int wtf(String tag, String message);

        int wtf(String tag, String message, Throwable tr);

        int wtfStack(String tag, String stackTrace);

        int w(String tag, String message, Throwable tr);

        int w(String tag, Throwable tr);

        int wtf(String tag, Throwable tr);

    }

    /**
     * Logs the message at error level first, so it is recorded even when the exception follows.
     * The throw happens only while DebugUtils.sIsOapm is true; otherwise the call just logs.
     */
    public static void crashIfDebug(String tag, String message) {
        LogUtility.e(tag, message);
        if (DebugUtils.sIsOapm) {
            throw new RuntimeException("crashIfDebug");
        }
    }

    public static int d(String tag, String message) {
        return getLogProvider().d(tag, message);
    }

    public static int dV8(String tag, String message) {
        // The V8 entry points map to the provider's V8 methods, which the fallback writes without
        // checking LOGGABLE.
        return getLogProvider().dV8(tag, message);
    }

    /**
     * Routes to the provider's debug method, so these messages come out at debug level.
     */
    public static int d(String tag, String message, boolean needToUp) {
        // In the fallback provider a false needToUp logs nothing and returns -1, and a true one
        // reaches the LOGGABLE-gated d(tag, message).
        return getLogProvider().d(tag, message, needToUp);
    }

    public static int d(String tag, String message, Throwable tr) {
        return getLogProvider().d(tag, message, tr);
    }

    public static int e(String tag, String message) {
        return getLogProvider().e(tag, message);
    }

    public static int eV8(String tag, String message) {
        return getLogProvider().eV8(tag, message);
    }

    public static int e(String tag, String message, boolean needToUp) {
        return getLogProvider().e(tag, message, needToUp);
    }

    public static int e(String tag, String message, Throwable tr) {
        return getLogProvider().e(tag, message, tr);
    }

    public static void exit() {
        // Forwards to whichever provider is current at that moment; the fallback's exit is empty.
        getLogProvider().exit();
    }

    private static LogProvider getLogProvider() {
        // The provider is looked up on every call rather than cached, so one registered after
        // startup replaces the fallback without any reset. Because of the cast, anything
        // registered under "log" must implement LogProvider.
        LogProvider provider = (LogProvider) ProviderManager.getDefault().getProvider(LogProvider.NAME);
        if (provider != null) return provider;
        // Null means no provider is registered, so the built-in android.util.Log writer is used.
        return DEFAULT;
    }

    public static String getStackTraceString(Throwable tr) {
        return getLogProvider().getStackTraceString(tr);
    }

    public static int i(String tag, String message) {
        return getLogProvider().i(tag, message);
    }

    public static int iV8(String tag, String message) {
        return getLogProvider().iV8(tag, message);
    }

    public static int i(String tag, String message, boolean needToUp) {
        return getLogProvider().i(tag, message, needToUp);
    }

    public static int i(String tag, String message, Throwable tr) {
        return getLogProvider().i(tag, message, tr);
    }

    public static boolean isLoggable(String tag, int level) {
        return getLogProvider().isLoggable(tag, level);
    }

    public static int v(String tag, String message) {
        return getLogProvider().v(tag, message);
    }

    public static int vV8(String tag, String message) {
        return getLogProvider().vV8(tag, message);
    }

    public static int v(String tag, String message, boolean needToUp) {
        return getLogProvider().v(tag, message, needToUp);
    }

    public static int v(String tag, String message, Throwable tr) {
        return getLogProvider().v(tag, message, tr);
    }

    public static int w(String tag, String message) {
        return getLogProvider().w(tag, message);
    }

    public static int wV8(String tag, String message) {
        return getLogProvider().wV8(tag, message);
    }

    public static int w(String tag, String message, boolean needToUp) {
        return getLogProvider().w(tag, message, needToUp);
    }

    public static int w(String tag, Throwable tr) {
        // Warning with only a Throwable; the fallback passes it to Log.w(tag, tr) under the
        // LOGGABLE gate.
        return getLogProvider().w(tag, tr);
    }

    public static int wtf(String tag, String message, Throwable tr) {
        return getLogProvider().wtf(tag, message, tr);
    }

    public static int wtf(String tag, Throwable tr) {
        return getLogProvider().wtf(tag, tr);
    }

    public static int wtf(String tag, String message) {
        return getLogProvider().wtf(tag, message);
    }

    public static int wtfStack(String tag, String stackTrace) {
        // Takes stack trace text that is already formatted, rather than a Throwable.
        return getLogProvider().wtfStack(tag, stackTrace);
    }

    public static int w(String tag, String message, Throwable tr) {
        return getLogProvider().w(tag, message, tr);
    }

    public static void enableLog(boolean enable) {
        // Affects only the fallback provider's gated methods. A registered provider decides for
        // itself whether to read loggable().
        LOGGABLE = enable;
    }

    public static boolean loggable() {
        return LOGGABLE;
    }
}
