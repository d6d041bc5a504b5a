package com.nearme.play.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main thread posts, one ordered sub thread for small background jobs, and a pool for the rest.
 */
public class ThreadUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService sSubThread = Executors.newSingleThreadExecutor(
            r -> new Thread(r, "qg_sub_thread"));

    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool(
            r -> new Thread(r, "qg_pool_thread"));

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnSubThread(Runnable runnable) {
        sSubThread.execute(runnable);
    }

    public static void executeInThreadPool(Runnable runnable) {
        sThreadPool.execute(runnable);
    }
}
