package com.oplus.webcontainer.basic.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web container's two threads of work: the main thread and a shared worker pool.
 */
public final class ThreadPool {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "web-container-worker");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    /** Runs at once when already on the wanted thread, else hands the work over. */
    public static void execute(boolean uiThread, Runnable runnable) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        if (uiThread == onMain) {
            runnable.run();
        } else {
            post(uiThread, runnable);
        }
    }

    /** Always hands the work over, to the main thread's queue or to a worker. */
    public static void post(boolean uiThread, Runnable runnable) {
        if (uiThread) {
            MAIN.post(runnable);
        } else {
            WORKER.execute(runnable);
        }
    }

    public static void runOnWorkThread(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
