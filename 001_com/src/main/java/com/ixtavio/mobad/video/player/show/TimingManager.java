/*
 * Counts down whole seconds on the main handler. The first startTiming call only schedules a
 * one-second runnable, and each later run decrements the remaining count and reschedules until the
 * count reaches zero, which makes isRewarded return true. stopTiming(false) pauses by removing the
 * pending tick, while reset also restores the full count and clears the started flag.
 * updateDuration replaces both the total and the remaining count.
 */
package com.ixtavio.mobad.video.player.show;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.utils.MainHandler;

import java.util.concurrent.atomic.AtomicInteger;

public class TimingManager {
    private static final String TAG = "TimingManager";

    public static final int DEFAULT_TIMING_SEC = 15;
    private static final int TIME_INTERVAL_SEC = 1;

    private int mTimingDuration;
    /**
     * The remaining seconds, starting at the duration; the timer never decrements it below zero.
     */
    private final AtomicInteger mTiming;
    /**
     * Separates the first call, which only schedules a tick, from later calls, which decrement.
     */
    private boolean mIsTimingStarted;
    private final Runnable mTimingTimer;

    public TimingManager(int timingDuration) {
        mTimingDuration = timingDuration;
        mTiming = new AtomicInteger(mTimingDuration);
        mIsTimingStarted = false;
        mTimingTimer = new Runnable() {
            @Override
            public void run() {
                startTiming();
            }
        };
    }

    /**
     * For example, a duration of 15 with 9 remaining gives 6 elapsed seconds, returned as 6000 ms.
     */
    public long getCountdownElapsedTime() {
        int elapsedTime = mTimingDuration - mTiming.get();
        LogTool.dArray(TAG, "getCountdownElapsedTime() duration=", mTimingDuration,
                "remaining=", mTiming.get(), "elapsed=", elapsedTime);
        return (long) elapsedTime * 1000;
    }

    public long getTimingSecond() {
        return mTiming.get();
    }

    public boolean isRewarded() {
        return mTiming.get() <= 0;
    }

    public void reset() {
        stopTiming(true);
    }

    public void startTiming() {
        try {
            // The first call does not decrement, so the count goes from 15 to 14 only when the
            // first tick runs one second later.
            if (!mIsTimingStarted) {
                mIsTimingStarted = true;
                MainHandler.postDelayed(mTimingTimer, TIME_INTERVAL_SEC * 1000L);
                LogTool.dArray(TAG, "startTiming() first call, remaining=", mTiming.get());
                return;
            }

            if (mTiming.get() <= 0) {
                LogTool.dArray(TAG, "startTiming() currentTime <= 0");
                stopTiming(false);
                return;
            }

            // After a pause with stopTiming(false), an outside call to startTiming lands here and
            // decrements at once. Any pending tick is removed before the next one is posted, so
            // only one tick stays queued.
            mTiming.decrementAndGet();
            stopTiming(false);
            MainHandler.postDelayed(mTimingTimer, TIME_INTERVAL_SEC * 1000L);
            LogTool.dArray(TAG, "startTiming() remaining=", mTiming.get());
        } catch (Exception e) {
            LogTool.w(TAG, "startTiming() fail", e);
        }
    }

    /**
     * With resetFlag false, the remaining count and the started flag are both kept.
     */
    public void stopTiming(final boolean resetFlag) {
        try {
            MainHandler.removeCallbacks(mTimingTimer);
            if (resetFlag) {
                mTiming.set(mTimingDuration);
                mIsTimingStarted = false;
            }
        } catch (Exception e) {
            LogTool.w(TAG, "stopTiming() fail", e);
        }
    }

    /**
     * Neither the started flag nor a pending tick is touched, so a running countdown continues
     * from newDuration, and elapsed time is then measured against the new total.
     */
    public boolean updateDuration(int newDuration) {
        if (newDuration <= 0) {
            LogTool.wArray(TAG, "updateDuration() invalid newDuration=", newDuration);
            return false;
        }

        int oldDuration = mTimingDuration;
        mTimingDuration = newDuration;
        mTiming.set(newDuration);
        LogTool.dArray(TAG, "updateDuration() oldDuration=", oldDuration, "newDuration=", newDuration);
        return true;
    }
}
