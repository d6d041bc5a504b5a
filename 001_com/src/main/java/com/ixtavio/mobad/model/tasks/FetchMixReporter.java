/*
 * Collects the outcome of each selection step for one ad request and reports the request's success
 * or failure, with its total duration, through STEventUtils. The mark methods append an int result
 * under a step key. Every report method URL-encodes the built key/value string as the process
 * value and measures cost from construction on the elapsedRealtime clock. The deprecated
 * reportSuccess overloads copy their arguments into an AdRequestEventData and go through the
 * AdRequestEventData overload, which fills in the cost time.
 */
package com.ixtavio.mobad.model.tasks;

import android.os.SystemClock;

import com.ixtavio.cmn.utils.UrlEncodeUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.utils.STEventUtils;
import com.ixtavio.mobad.cmn.func.utils.event.AdRequestEventData;

public class FetchMixReporter {

    private static final String KEY_PRIORITY = "1";
    private static final String KEY_COMPETE = "2";
    private static final String KEY_TOTAL_TIMEOUT = "3";
    private static final String KEY_RESOURCE_FAIL = "4";
    private static final String KEY_BIDDING = "5";
    /**
     * Public result values. This class only stores the ints passed to the mark methods and does
     * not check them against these.
     */
    public static final int RESULT_SUCCESS_SYNC = 1;
    public static final int RESULT_SUCCESS_CACHE = 2;
    public static final int RESULT_FAIL = 3;
    public static final int RESULT_NONE = 4;

    /**
     * Holds the position id given to the constructor. It and mReqId are sent with every report,
     * which ties all of them to one request.
     */
    private String mPostId;
    private String mReqId;
    private KeyValueStringBuilder mKeyProcess;
    /**
     * Each report measures from this time, so reporting twice gives two costs from the same start,
     * the second one larger.
     */
    private long mStartTime;

    public FetchMixReporter(String posId, String reqId) {
        this.mPostId = posId;
        this.mReqId = reqId;
        this.mStartTime = SystemClock.elapsedRealtime();
        this.mKeyProcess = new KeyValueStringBuilder();
    }

    public void markBidding(int result) {
        mKeyProcess.append(KEY_BIDDING, result);
    }

    public void markCompete(int result) {
        mKeyProcess.append(KEY_COMPETE, result);
    }

    public void markPriority(int result) {
        mKeyProcess.append(KEY_PRIORITY, result);
    }

    public void markResourceFail(int result) {
        mKeyProcess.append(KEY_RESOURCE_FAIL, result);
    }

    public void markTotalTimeout(int result) {
        mKeyProcess.append(KEY_TOTAL_TIMEOUT, result);
    }

    public void reportFail(AdContext adContext, int errType, String errMsg, boolean cache, String ageGrading,
                           String adTraceData, String keywords) {
        // This overload sends empty strings for step time and filter info; the longer overload
        // below passes them through.
        long costTime = SystemClock.elapsedRealtime() - mStartTime;
        STEventUtils.recordAdReqFail(adContext, mPostId, mReqId, errType, costTime, cache,
                UrlEncodeUtils.encode(mKeyProcess.build()), ageGrading, adTraceData, keywords, "", "");
    }

    @Deprecated
    public void reportSuccess(AdContext adContext,
                              String respId, boolean cache, String ageGrading, int price, String adTraceData, String keywords) {
        AdRequestEventData eventData = new AdRequestEventData();
        eventData.setAdPosId(mPostId);
        eventData.setRespId(respId);
        eventData.setReqId(mReqId);
        eventData.setCache(cache);
        eventData.setProcess(UrlEncodeUtils.encode(mKeyProcess.build()));
        eventData.setAgeGrading(ageGrading);
        eventData.setPrice(price);
        eventData.setAdTraceData(adTraceData);
        eventData.setKeyWords(keywords);
        reportSuccess(adContext, eventData);
    }

    public void reportSuccess(AdContext adContext, AdRequestEventData eventData) {
        // Overwrites any cost time already set on eventData with the time since construction, so
        // callers do not need to set it.
        long costTime = SystemClock.elapsedRealtime() - mStartTime;
        eventData.setCostTime(costTime);
        STEventUtils.recordAdReqEvent(adContext, eventData);
    }

    public void reportFail(AdContext adContext, int errType, String errMsg, boolean cache, String ageGrading,
                           String adTraceData, String keywords, String stepTime, String filterInfo) {
        long costTime = SystemClock.elapsedRealtime() - mStartTime;
        STEventUtils.recordAdReqFail(adContext, mPostId, mReqId, errType, costTime, cache,
                UrlEncodeUtils.encode(mKeyProcess.build()), ageGrading, adTraceData, keywords, stepTime, filterInfo);
    }

    @Deprecated
    public void reportSuccess(AdContext adContext,
                              String respId, boolean cache, String ageGrading, int price, String adTraceData, String keywords,
                              String stepTime, String filterInfo) {
        // Same as the shorter deprecated overload, plus the step cost time and the filter ids.
        AdRequestEventData eventData = new AdRequestEventData();
        eventData.setAdPosId(mPostId);
        eventData.setRespId(respId);
        eventData.setReqId(mReqId);
        eventData.setCache(cache);
        eventData.setProcess(UrlEncodeUtils.encode(mKeyProcess.build()));
        eventData.setAgeGrading(ageGrading);
        eventData.setPrice(price);
        eventData.setAdTraceData(adTraceData);
        eventData.setKeyWords(keywords);
        eventData.setStepCostTime(stepTime);
        eventData.setFilterIds(filterInfo);
        reportSuccess(adContext, eventData);
    }
}
