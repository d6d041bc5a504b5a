/*
 * Installs one process-wide uncaught exception handler. On a crash it runs each registered
 * listener's exit handler, then passes the exception to the default handler it replaced, or kills
 * the process if there was none. Handling starts only after init.
 */
package com.oplus.nearx.track.internal.utils;

import app.core.v100800.ExitHandler;
import app.core.v100800.ExceptionListener;

import android.os.Process;

import com.oplus.nearx.track.internal.common.AppLifeManager;

import java.util.HashSet;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Kept in a set, so adding the same listener twice has no effect; every access locks on the
     * set itself.
     */
    private static final HashSet<ExceptionListener> sExceptionListeners = new HashSet<>();
    private static ExceptionHandler sInstance;
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;

    private void killProcessAndExit() {
        try {
            Process.killProcess(Process.myPid());
            System.exit(10);
        } catch (Exception unused) {
        }
    }

    public static synchronized void init() {
        synchronized (ExceptionHandler.class) {
            // Only the first call builds the instance, and with it installs the handler; later
            // calls change nothing.
            if (sInstance == null) {
                sInstance = new ExceptionHandler();
            }
        }
    }

    public static void addExceptionListener(ExceptionListener listener) {
        if (listener != null) {
            synchronized (sExceptionListeners) {
                sExceptionListeners.add(listener);
            }
        }
    }

    private ExceptionHandler() {
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        try {
            ExceptionListener[] listeners;
            synchronized (sExceptionListeners) {
                // A copy taken under the lock lets listeners run without holding it.
                listeners = sExceptionListeners.toArray(new ExceptionListener[0]);
            }
            for (ExceptionListener listener : listeners) {
                try {
                    ((ExitHandler) ((AppLifeManager) listener).exitHandler.getValue()).onExit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mDefaultExceptionHandler != null) {
                mDefaultExceptionHandler.uncaughtException(thread, th);
            } else {
                killProcessAndExit();
            }
        } catch (Exception ignore) {
        }
    }
}
