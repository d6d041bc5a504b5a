/*
 * Runs a callback with a stored target once a deadline on the uptime clock passes, by posting
 * itself to the main handler. start sets the deadline and target and then posts. cancel only moves
 * the deadline to Long.MAX_VALUE and drops the target, so a pending post still fires but does
 * nothing. clear removes pending posts and the target but leaves the deadline as it was.
 */
package com.ixtavio.mobad.factory.delegator;

import android.os.SystemClock;

import com.ixtavio.mobad.common.utils.MainHandler;

public class TargetTimeoutController<T> implements Runnable {

    private volatile long mDeadLine = Long.MAX_VALUE;

    private volatile T mTarget;

    private TimeoutAction<T> mRunnable;

    public interface TimeoutAction<T> {
        void action(T target);
    }

    public TargetTimeoutController(TimeoutAction<T> run) {
        mRunnable = run;
    }

    public void clear() {
        MainHandler.removeCallbacks(this);
        mTarget = null;
    }

    public boolean isDealLineInvalid() {
        return mDeadLine == Long.MAX_VALUE;
    }

    @Override
    public void run() {

        // Posts left over from an earlier start, or from before cancel, land here early and are
        // dropped. For example, with a deadline of 1500, a stale run at 1200 returns without
        // acting.
        if (SystemClock.uptimeMillis() < mDeadLine) {
            return;
        }
        TimeoutAction<T> runnable = mRunnable;
        if (runnable != null) {
            runnable.action(mTarget);
        }
    }

    public void start(long delay, T target) {
        long timeOut = Math.max(0L, delay);
        mDeadLine = SystemClock.uptimeMillis() + timeOut;
        mTarget = target;
        MainHandler.postDelayed(this, timeOut);
    }

    public void cancel() {
        mDeadLine = Long.MAX_VALUE;
        mTarget = null;
    }
}
