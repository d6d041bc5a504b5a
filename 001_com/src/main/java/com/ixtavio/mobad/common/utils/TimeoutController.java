package com.ixtavio.mobad.common.utils;

import android.os.Handler;

/**
 * Runs one task on a handler after a delay; a new start replaces the pending run, cancel drops it,
 * and after clear the controller runs nothing more.
 */
public class TimeoutController {
    private Handler mHandler;
    private Runnable mTask;

    public TimeoutController(Handler handler, Runnable task) {
        mHandler = handler;
        mTask = task;
    }

    public synchronized void start(long delayMillis) {
        if (mHandler == null || mTask == null) {
            return;
        }
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, delayMillis);
    }

    public synchronized void cancel() {
        if (mHandler != null && mTask != null) {
            mHandler.removeCallbacks(mTask);
        }
    }

    public synchronized void clear() {
        cancel();
        mHandler = null;
        mTask = null;
    }
}
