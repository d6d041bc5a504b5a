package com.nearme.skyeye.resource.watcher;

import android.os.Handler;
import android.os.HandlerThread;

import com.nearme.skyeye.util.MatrixHandlerThread;

/**
 * Runs tasks on a background thread; a task that answers RETRY runs again after the delay, one
 * that answers DONE is finished.
 */
public class RetryableTaskExecutor {
    private final long mDelayMillis;
    private final HandlerThread mThread;
    private final Handler mHandler;

    public interface RetryableTask {
        enum Status {
            DONE, RETRY
        }

        Status execute();
    }

    /** Runs the tasks on the given (started) thread. */
    public RetryableTaskExecutor(long delayMillis, HandlerThread thread) {
        mDelayMillis = delayMillis;
        mThread = thread;
        mHandler = new Handler(thread.getLooper());
    }

    /** Runs the tasks on a thread of its own. */
    public RetryableTaskExecutor(long delayMillis) {
        this(delayMillis, MatrixHandlerThread.getNewHandlerThread("skyEye_retryable_task_executor"));
    }

    public void executeInBackground(final RetryableTask task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.execute() == RetryableTask.Status.RETRY) {
                    mHandler.postDelayed(this, mDelayMillis);
                }
            }
        });
    }

    /** Drops the tasks waiting to run. */
    public void clearTasks() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Drops the waiting tasks and ends the thread. */
    public void quit() {
        clearTasks();
        mThread.quitSafely();
    }
}
