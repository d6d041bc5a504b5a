package com.ixtavio.mobad.qa.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Where the quick-app ad wrappers run their tasks: post() on the main thread, execute() and
 * executeDelayed() on the ads' worker thread; cancel() drops a task still waiting on either.
 */
public final class TaskExecutor {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static volatile Handler sWorkerHandler;

    private TaskExecutor() {
    }

    private static Handler worker() {
        if (sWorkerHandler == null) {
            synchronized (TaskExecutor.class) {
                if (sWorkerHandler == null) {
                    HandlerThread thread = new HandlerThread("qa-ad-task");
                    thread.start();
                    sWorkerHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sWorkerHandler;
    }

    public static void post(Runnable task) {
        sMainHandler.post(task);
    }

    public static void execute(Runnable task) {
        worker().post(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        worker().postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        sMainHandler.removeCallbacks(task);
        worker().removeCallbacks(task);
    }
}
