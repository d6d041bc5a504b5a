/*
 * Runs an asynchronous action at most once at a time and limits how soon it may restart. start and
 * startIfNoRunning record a start time and hand the action a fresh Callback. The action's
 * onSuccess or onFail clears the run through endActionIfRunning, and a success also stamps a
 * finish time that start treats as a cooldown. A run that never reports back counts as running
 * only until the start timeout passes; after that a new run may begin, and the old callback is
 * ignored.
 */
package com.ixtavio.cmn.utils;

import android.os.SystemClock;

public class ActionDriver {
    public interface Callback {
        public void onSuccess();
        public void onFail();
    }

    public interface IAction {
        public void execute(Callback callback);
    }

    private IAction mAction;
    private int mStartTimeout, mEndTimeout;
    /**
     * Times are SystemClock.elapsedRealtime milliseconds, and -1 means unset. They are volatile so
     * the lock-free prechecks see current values.
     */
    private volatile long mStartTime = -1;
    private volatile long mLastFinishTime = -1;
    private Callback mCallback;
    private Object mDriverLock = new Object();
    public ActionDriver(IAction action) {
        // With Integer.MAX_VALUE as the start timeout, a run that never calls back blocks new
        // starts for about 24.8 days.
        this(action, Integer.MAX_VALUE);
    }

    public ActionDriver(IAction action, int timeout) {
        // An end timeout of 0 gives no cooldown, since 0 > elapsed is never true.
        this(action, timeout, 0);
    }

    public ActionDriver(IAction action, int startTimeout, int endTimeout) {
        mAction = action;
        mStartTimeout = startTimeout;
        mEndTimeout = endTimeout;
    }

    private void endActionIfRunning(Callback callback, boolean success) {
        // A callback from a superseded run no longer matches mCallback and changes nothing; the
        // check is repeated under the lock before any state is cleared.
        if (callback != mCallback) {
            return;
        }
        synchronized (mDriverLock) {
            if (mCallback == callback) {
                mStartTime = -1;
                // Only success stamps a finish time, so a failed run can be retried at once.
                if (success) {
                    mLastFinishTime = SystemClock.elapsedRealtime();
                }
                mCallback = null;
            }
        }
    }

    public void start() {
        // Checked once without the lock to return cheaply, then again under it so two threads
        // cannot both start. Example: with startTimeout 5000 and a start at 10000, a call at 12000
        // returns, while one at 16000 starts a new run.
        if (mStartTime > 0 && mStartTimeout > (SystemClock.elapsedRealtime() - mStartTime)) {
            return;
        }
        if (mLastFinishTime > 0 && mEndTimeout > (SystemClock.elapsedRealtime() - mLastFinishTime)) {
            return;
        }
        final Callback originalCallback;
        synchronized (mDriverLock) {
            if (mStartTime > 0 && mStartTimeout > (SystemClock.elapsedRealtime() - mStartTime)) {
                return;
            }
            if (mLastFinishTime > 0 && mEndTimeout > (SystemClock.elapsedRealtime() - mLastFinishTime)) {
                return;
            }
            mStartTime = SystemClock.elapsedRealtime();
            mLastFinishTime = -1;
            originalCallback = mCallback = new Callback() {
                @Override
                public void onSuccess() {
                    endActionIfRunning(this, true);
                }

                @Override
                public void onFail() {
                    endActionIfRunning(this, false);
                }
            };
        }
        // The action runs outside the lock, so a long or synchronous action does not hold it.
        mAction.execute(originalCallback);
    }

    /**
     * Works like start but skips the success cooldown, and clears any cooldown for the new run.
     */
    public void startIfNoRunning() {
        if (mStartTime > 0 && mStartTimeout > (SystemClock.elapsedRealtime() - mStartTime)) {
            return;
        }
        final Callback originalCallback;
        synchronized (mDriverLock) {
            if (mStartTime > 0 && mStartTimeout > (SystemClock.elapsedRealtime() - mStartTime)) {
                return;
            }
            mStartTime = SystemClock.elapsedRealtime();
            mLastFinishTime = -1;
            originalCallback = mCallback = new Callback() {
                @Override
                public void onSuccess() {
                    endActionIfRunning(this, true);
                }

                @Override
                public void onFail() {
                    endActionIfRunning(this, false);
                }
            };
        }
        mAction.execute(originalCallback);
    }
}
