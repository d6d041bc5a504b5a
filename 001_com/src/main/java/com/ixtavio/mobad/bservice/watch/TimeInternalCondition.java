/*
 * Elapsed-time trigger that ignores the data. The first judge only records a start on the
 * elapsedRealtime clock and returns false. A later judge returns true once the limit has passed,
 * restarting the window at that moment.
 */
package com.ixtavio.mobad.bservice.watch;

import android.os.SystemClock;

public class TimeInternalCondition implements IFuseCondition {

    private int mTimeInternalLimit;

    private long mStartTime = 0;

    public TimeInternalCondition(int timeInternal) {
        mTimeInternalLimit = timeInternal;
    }

    @Override
    public boolean judge(Object data) {
        if (mStartTime <= 0) {
            mStartTime = SystemClock.elapsedRealtime();
            return false;
        }

        boolean isTimeOut = false;

        if (SystemClock.elapsedRealtime() - mStartTime >= mTimeInternalLimit) {
            //超时 直接重置
            mStartTime = SystemClock.elapsedRealtime();
            isTimeOut = true;
        }

        return isTimeOut;
    }

}
