package com.heytap.nearx.track.internal;

import android.util.Log;

import app.core.v100800.ExceptionCollector;

import java.util.HashSet;
import java.util.Set;

/**
 * The process crash handler modules register their collectors with. A crash a collector claims is
 * logged under the module's id and version; then the handler installed before this one runs.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "TrackException";
    private static volatile ExceptionHandler sInstance;

    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private final Set<ExceptionCollector> mExceptionCollectors = new HashSet<>();

    private ExceptionHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static ExceptionHandler getInstance() {
        if (sInstance == null) {
            synchronized (ExceptionHandler.class) {
                if (sInstance == null) {
                    sInstance = new ExceptionHandler();
                }
            }
        }
        return sInstance;
    }

    public synchronized void registerExceptionCollector(ExceptionCollector collector) {
        mExceptionCollectors.add(collector);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Set<ExceptionCollector> collectors;
        synchronized (this) {
            collectors = new HashSet<>(mExceptionCollectors);
        }
        for (ExceptionCollector collector : collectors) {
            try {
                if (collector.accept(thread, throwable)) {
                    Log.e(TAG, "module " + collector.config.moduleId + " v"
                            + collector.config.exceptionCallback.getModuleVersion() + " crashed on "
                            + thread.getName(), throwable);
                }
            } catch (Throwable ignored) {
                // a failing collector must not hide the crash
            }
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
