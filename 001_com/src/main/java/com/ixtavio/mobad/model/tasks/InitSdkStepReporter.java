/*
 * Times the SDK initialisation steps and records whether any of them failed. Each mark call
 * measures the time since construction or since the previous mark on the elapsed-realtime clock,
 * which is monotonic. It appends that cost under the step's key and adds it to a running total.
 * Because each cost runs from the previous mark, the marks must be called in the order the steps
 * finish.
 */
package com.ixtavio.mobad.model.tasks;

import android.os.SystemClock;

import com.ixtavio.cmn.utils.UrlEncodeUtils;

public class InitSdkStepReporter extends MaterialEntityFilterReporter{

    private static final String KEY_CHECK_PARAMS = "6";
    private static final String KEY_INIT_ENV = "7";
    private static final String KEY_INIT_ADCREATOR = "8";

    private long mLastTime;
    private long mTotalCost = 0;
    private final KeyValueStringBuilder mCostMap = new KeyValueStringBuilder();
    private boolean initResult = true;

    public InitSdkStepReporter() {
        mLastTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns the step costs in call order, passed through UrlEncodeUtils.encode.
     */
    public String getStepStates() {
        return UrlEncodeUtils.encode(mCostMap.build());
    }

    /**
     * Example: if the reporter is built at 1000 ms and this runs at 1030 ms, it records "6:30;"
     * and the total becomes 30. A later markInitEnvEnd at 1100 ms adds "7:70;" and raises the
     * total to 100.
     */
    public void markCheckParamsEnd(boolean result) {
        updateResult(result);
        long curTime = SystemClock.elapsedRealtime();
        long cost = curTime - mLastTime;
        mLastTime = curTime;
        mCostMap.append(KEY_CHECK_PARAMS, String.valueOf(cost));
        mTotalCost = mTotalCost + cost;
    }

    public void markInitAdCreatorEnd(boolean result) {
        updateResult(result);
        long curTime = SystemClock.elapsedRealtime();
        long cost = curTime - mLastTime;
        mLastTime = curTime;
        mCostMap.append(KEY_INIT_ADCREATOR, String.valueOf(cost));
        mTotalCost = mTotalCost + cost;
    }

    public void markInitEnvEnd(boolean result) {
        updateResult(result);
        long curTime = SystemClock.elapsedRealtime();
        long cost = curTime - mLastTime;
        mLastTime = curTime;
        mCostMap.append(KEY_INIT_ENV, String.valueOf(cost));
        mTotalCost = mTotalCost + cost;
    }

    /**
     * Only a false result is stored. One failed step therefore keeps the overall result false
     * whatever later steps report.
     */
    private void updateResult(boolean result) {
        if(!result) {
            this.initResult = result;
        }
    }

    public boolean getInitResult() {
        return initResult;
    }

    public long getTotalCost() {
        return mTotalCost;
    }
}
