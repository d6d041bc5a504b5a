/*
 * Replaces the process-wide default uncaught-exception handler with a single shared instance,
 * while keeping the previous handler for delegation. getInstance builds that instance lazily with
 * double-checked locking. The constructor also schedules a delayed TaskRunnable3 on the main
 * looper. Collectors are kept in a set guarded by the instance lock. On a crash, a snapshot of
 * that set goes to a CollectTask on one worker thread. The crashing thread waits for that task,
 * then hands the throwable to the earlier handler.
 */
package com.oplus.nearx.track.internal;

import app.core.v100800.CollectTask;
import app.core.v100800.DefaultExceptionStrategy;
import app.core.v100800.ExceptionCollector;
import app.core.v100800.ExceptionRecord;
import app.core.v100800.ExceptionStrategy;
import app.core.v100800.TaskRunnable3;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile ExceptionHandler sInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public ExecutorService mExecutor;
    private Handler mMainHandler;
    public final ExceptionStrategy mExceptionStrategy = new DefaultExceptionStrategy();
    private Set<ExceptionCollector> mExceptionCollectors = new HashSet();
    public int mExceptionTimes = 0;

    private ExceptionHandler() {
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mExecutor = Executors.newSingleThreadExecutor();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The first TaskRunnable3 runs 5000 ms after the instance is created.
        uploadData(5000);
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

    public final void uploadData(long j) {
        // Posted to the main thread, so it runs only while that looper is processing messages.
        this.mMainHandler.postDelayed(new TaskRunnable3(14, this), j);
    }

    public boolean recordException(ExceptionRecord exceptionRecord) {
        // The result is whatever DefaultExceptionStrategy.handle returns; this class adds no logic
        // of its own.
        return this.mExceptionStrategy.handle(exceptionRecord);
    }

    public synchronized void registerExceptionCollector(ExceptionCollector exceptionCollector) {
        this.mExceptionCollectors.add(exceptionCollector);
    }

    public synchronized void unRegisterExceptionCollector(ExceptionCollector exceptionCollector) {
        this.mExceptionCollectors.remove(exceptionCollector);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        // Collect on the worker thread and wait, then pass on to the previous handler
        HashSet hashSet;
        // Copying under the lock gives the worker a fixed snapshot that later register or
        // unregister calls cannot change.
        synchronized (this) {
            hashSet = new HashSet(this.mExceptionCollectors);
        }
        FutureTask futureTask = new FutureTask(new CollectTask(this, hashSet, thread, th, 2));
        this.mExecutor.execute(futureTask);
        try {
            // Blocks the crashing thread until collection ends. A failure inside the task arrives
            // as an ExecutionException, so the earlier handler runs on every path.
            futureTask.get();
            if (this.mDefaultHandler != null) {
                this.mDefaultHandler.uncaughtException(thread, th);
            }
        } catch (Exception e) {
            if (this.mDefaultHandler != null) {
                this.mDefaultHandler.uncaughtException(thread, th);
            }
        } catch (Throwable th2) {
            if (this.mDefaultHandler != null) {
                this.mDefaultHandler.uncaughtException(thread, th);
            }
            // Errors that are not Exceptions are rethrown after delegation.
            throw th2;
        }
    }
}
