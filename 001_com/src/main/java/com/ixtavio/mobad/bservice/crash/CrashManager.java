package com.ixtavio.mobad.bservice.crash;

import com.ixtavio.mobad.bservice.IBizServicesContext;

/**
 * Crash上报服务: once initialised, an uncaught exception is recorded to the watch manager before
 * the handler that was in place before goes on with it.
 */
public class CrashManager {

    private final IBizServicesContext mServicesContext;
    private boolean mInitial;

    public CrashManager(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
    }

    public synchronized void init() {
        if (mInitial) {
            return;
        }
        mInitial = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    mServicesContext.getWatchManager().recordCrash(throwable);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
