/*
 * Installs itself once as the process-wide default uncaught-exception handler and passes each
 * crash to every registered listener. It then hands the crash to whichever handler was installed
 * before it, or ends the process if there was none. The listener set is static and shared, so
 * listeners can be added before or after init.
 */
package com.oplus.nearx.track.internal.utils;

import android.os.Process;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashSet;

public class ExceptionHandler implements UncaughtExceptionHandler {
    private static ExceptionHandler sInstance;
    private static final HashSet<ExceptionListener> sExceptionListeners = new HashSet<ExceptionListener>();

    private UncaughtExceptionHandler mDefaultExceptionHandler;

    /**
     * The previous default must be captured before this object replaces it; otherwise the chain to
     * it would be lost.
     */
    private ExceptionHandler() {
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void addExceptionListener(ExceptionListener listener) {
        if (listener != null) {
            synchronized (sExceptionListeners) {
                sExceptionListeners.add(listener);
            }
        }
    }

    /**
     * Only the first call installs the handler; later calls do nothing, so the previous handler is
     * never replaced by this one.
     */
    public static synchronized void init() {
        if (null == sInstance) {
            sInstance = new ExceptionHandler();
        }
    }

    private void killProcessAndExit() {
        try {
            Process.killProcess(Process.myPid());
            System.exit(10);
        } catch (Exception e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            ExceptionListener[] listeners;
            synchronized (sExceptionListeners) {
                // Copying under the lock lets listeners run without holding it, so listeners added
                // during a crash do not disturb the loop.
                listeners = sExceptionListeners.toArray(new ExceptionListener[0]);
            }
            for (ExceptionListener listener : listeners) {
                // An exception from one listener is printed and skipped, so the remaining
                // listeners and the previous handler still run.
                try {
                    listener.uncaughtException(thread, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != mDefaultExceptionHandler) {
                mDefaultExceptionHandler.uncaughtException(thread, throwable);
            } else {
                killProcessAndExit();
            }
        } catch (Exception e) {
        }

    }

    public interface ExceptionListener {
        void uncaughtException(Thread thread, Throwable throwable);
    }
}
