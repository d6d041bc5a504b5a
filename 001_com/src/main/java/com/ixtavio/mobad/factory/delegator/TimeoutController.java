/*
 * Works as a deadline-checked main-handler timer like the target variant, but the callback takes
 * no argument. clear only removes pending posts and does not touch the deadline.
 */
package com.ixtavio.mobad.factory.delegator;

import android.os.SystemClock;

import com.ixtavio.mobad.common.utils.MainHandler;

public class TimeoutController implements Runnable {
    private volatile long mDeadLine = Long.MAX_VALUE;
    private Runnable mRunnable;

    public TimeoutController(Runnable run) {
        mRunnable = run;
    }

    public void clear() {
        MainHandler.removeCallbacks(this);
    }

    public boolean isDealLineInvalid() {
        return mDeadLine == Long.MAX_VALUE;
    }

    @Override
    public void run() {

        if (SystemClock.uptimeMillis() < mDeadLine) {
            return;
        }
        Runnable runnable = mRunnable;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void start(long delay) {
        // Negative delays are clamped to zero, so start(-5) posts at once and sets the deadline to
        // the current uptime.
        long timeOut = Math.max(0L, delay);
        mDeadLine = SystemClock.uptimeMillis() + timeOut;
        MainHandler.postDelayed(this, timeOut);
    }

    public void cancel() {
        mDeadLine = Long.MAX_VALUE;
    }


}
