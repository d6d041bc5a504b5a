/*
 * Records how long each stage of one ad fetch took, on the elapsedRealtime clock, and returns the
 * timings as one URL-encoded string. Each mark method takes the time since the previous mark, or
 * since construction for the first mark, appends it under that stage's key and moves the reference
 * time forward. Each number therefore measures the gap since whichever mark came before it, so the
 * marks have to be called in the order the stages run.
 */
package com.ixtavio.mobad.model.tasks;

import android.os.SystemClock;

import com.ixtavio.cmn.utils.UrlEncodeUtils;

public class FetchAdStepReporter extends MaterialEntityFilterReporter {

    private KeyValueStringBuilder mCostMap = new KeyValueStringBuilder();
    private static final String KEY_REQUEST_DATA_COST = "1";
    private static final String KEY_FETCH_COST = "2";
    private static final String KEY_FILTER_COST = "3";
    private static final String KEY_MATERIAL_DOWNLOAD_COST = "4";
    private static final String KEY_OPTIONAL_MATERIAL_DOWNLOAD_COST = "5";

    /**
     * Time of the previous mark, starting at construction. Example: built at 1000 ms,
     * markRequestData at 1250 appends key 1 with 250, then markFetchEnd at 1400 appends key 2 with
     * 150.
     */
    private long mLastTime;

    public FetchAdStepReporter() {
        mLastTime = SystemClock.elapsedRealtime();
    }

    public FetchAdStepReporter markFetchEnd() {
        long now = SystemClock.elapsedRealtime();
        long cost = now - mLastTime;
        mLastTime = now;
        mCostMap.append(KEY_FETCH_COST, String.valueOf(cost));
        return this;
    }

    public FetchAdStepReporter markFilterEnd() {
        long now = SystemClock.elapsedRealtime();
        long cost = now - mLastTime;
        mLastTime = now;
        mCostMap.append(KEY_FILTER_COST, String.valueOf(cost));
        return this;
    }

    public FetchAdStepReporter markMaterialDownload() {
        long now = SystemClock.elapsedRealtime();
        long cost = now - mLastTime;
        mLastTime = now;
        mCostMap.append(KEY_MATERIAL_DOWNLOAD_COST, String.valueOf(cost));
        return this;
    }

    public FetchAdStepReporter markOptionalMaterialDownload() {
        long now = SystemClock.elapsedRealtime();
        long cost = now - mLastTime;
        mLastTime = now;
        mCostMap.append(KEY_OPTIONAL_MATERIAL_DOWNLOAD_COST, String.valueOf(cost));
        return this;
    }

    /**
     * Builds the collected key/value text and URL-encodes it so it can be reported as a single
     * value.
     */
    public String getStepStates() {
        return UrlEncodeUtils.encode(mCostMap.build());
    }

    public FetchAdStepReporter markRequestData() {
        long now = SystemClock.elapsedRealtime();
        long cost = now - mLastTime;
        mLastTime = now;
        mCostMap.append(KEY_REQUEST_DATA_COST, String.valueOf(cost));
        return this;
    }
}
