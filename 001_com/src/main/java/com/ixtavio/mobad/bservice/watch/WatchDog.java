/*
 * Tracks a numerator and a denominator per time window. It runs its action once the window has
 * elapsed, both counts meet their minimums and their ratio reaches the limit. The action reads the
 * counts before they are zeroed and the window restarts.
 */
package com.ixtavio.mobad.bservice.watch;

import android.os.SystemClock;

public class WatchDog {

    private int mTimeInternal;

    private int mDenominator;

    private int mMolecular;

    /**
     * Zero until the first reset, so the first window passes the time gate unless the device
     * booted less than the interval ago.
     */
    private long mStartTimestamp;

    private int mMinMolecular;

    private int mMinDenominator;

    private double mLimitRate;

    private WatchAction mAction;

    public WatchDog(int timeInternal, int minMolecular, int minDenominator, double limitRate, WatchAction action) {
        mTimeInternal = timeInternal;
        mMinMolecular = minMolecular;
        mMinDenominator = minDenominator;
        mLimitRate = limitRate;
        mAction = action;

    }

    /**
     * This form gates only on time and the denominator: with (180000, 10, a) it fires on the first
     * addition that reaches 10 or more totals at least 180 seconds after the last reset.
     */
    public WatchDog(int timeInternal, int minDenominator, WatchAction action) {
        this(timeInternal, 0, minDenominator, 0, action);
    }

    private void check() {
        if (SystemClock.elapsedRealtime() - mStartTimestamp < mTimeInternal) return;
        if (mMolecular < mMinMolecular) return;
        if (mDenominator < mMinDenominator) return;
        if((double)mMolecular/(double)mDenominator < mLimitRate) return;
        mAction.action(this);
        reset();
    }

    private void reset() {
        mDenominator = 0;
        mMolecular = 0;
        mStartTimestamp = SystemClock.elapsedRealtime();
    }

    public void addMolecular() {
        mMolecular++;
        check();
    }

    public void addDenominator() {
        mDenominator++;
        check();
    }

    public void add(int molecule, int denominator) {
        this.mMolecular += molecule;
        this.mDenominator += denominator;
        check();
    }

    public int getDenominator() {
        return mDenominator;
    }

    public int getMolecular() {
        return mMolecular;
    }

    public interface WatchAction {

        void action(WatchDog watchDog);
    }
}
