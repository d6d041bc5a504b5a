/*
 * Collects per-request dispatch details as key-value pairs. It hands them, together with position
 * id, strategy version, request id, transport and elapsed time, to a subclass for success or
 * failure reporting. A request begins with reset, which records its id, transport and start time.
 * Mark calls then append to the shared builder. Either report call consumes the builder and clears
 * the request fields, so the next request starts empty.
 */
package com.ixtavio.mobad.factory.delegator.dispatch;

import android.os.SystemClock;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.service.statistic.StatisticKeyValueBuilder;

public abstract class AbsDispatchReporter {

    private static final String KEY_STRATEGY = "t";
    private static final int CODE_STRATEGY_PERCENT = 0;
    private static final int CODE_STRATEGY_RANK = 1;
    private static final int CODE_STRATEGY_BIDDING = 2;
    private static final int CODE_CHANNEL_SUCCESS = 0;
    private static final String TAG = "AbsDispatchReporter";

    private StatisticKeyValueBuilder mAppendBuilder;

    private String mPosId;

    private String mReqId;

    private long mStrategyVersion;

    private String mReqTransport;

    /**
     * Set by reset on the elapsedRealtime clock. If reset is never called it stays 0, and reported
     * durations equal the time since boot.
     */
    private volatile long mStartTime;
    private static final int MAX_APPEND_LENGTH = 1024;

    public AbsDispatchReporter(String posId, long strategyVersion) {
        mPosId = posId;
        mStrategyVersion = strategyVersion;
        mAppendBuilder = new StatisticKeyValueBuilder();
        mStrategyVersion = strategyVersion;
    }

    public final void append(String key, int code) {
        // The length is checked before appending, so the last accepted pair can push the text past
        // 1024 characters. Anything appended after that is dropped with a debug log.
        if (mAppendBuilder.length() >= MAX_APPEND_LENGTH) {
            LogTool.d(TAG, "illegal append report");
            return;
        }
        mAppendBuilder.append(key, String.valueOf(code));
    }

    public void markBidingStrategy() {
        append(KEY_STRATEGY, CODE_STRATEGY_BIDDING);
    }

    /**
     * The channel number itself becomes the key. For example, channel 3 with result 0 appends key
     * "3" with value "0".
     */
    public void markChannelResult(int channel, int result) {
        append(String.valueOf(channel), result);
    }

    public void markPercentStrategy() {
        append(KEY_STRATEGY, CODE_STRATEGY_PERCENT);
    }

    public void markRankStrategy() {
        append(KEY_STRATEGY, CODE_STRATEGY_RANK);
    }

    /**
     * 失败上报
     *
     * @param failCode 错误码
     */
    public void reportFail(int failCode) {
        // Duration is measured from the last reset. The builder's text is taken here, before the
        // builder is replaced below.
        reportFail(mPosId, mStrategyVersion, mReqId, failCode, SystemClock.elapsedRealtime() - mStartTime, mAppendBuilder.build(), mReqTransport);
        mReqId = null;
        mReqTransport = null;
        mAppendBuilder = new StatisticKeyValueBuilder();
    }

    public void reportFilterBefore(int filterCode) {
        // Code 1035 is also counted with the ad-filter reporter for this position, before the
        // ordinary failure report.
        if (filterCode == 1035) {
            BizServiceManager.getAdFilterReporter().reportAdFilter(mPosId);
            reportFail(filterCode);
            mAppendBuilder = new StatisticKeyValueBuilder();
        } else {
            reportFail(filterCode);
        }
    }

    /**
     * 流程成功上报
     *
     * @param finishCode   流程结束码
     */
    public void reportSuccess(int finishCode) {
        // Works like the failure path: the duration runs from the last reset, and the request
        // fields and builder are cleared afterwards.
        reportSuccess(mPosId, mStrategyVersion, mReqId, finishCode, SystemClock.elapsedRealtime() - mStartTime, mAppendBuilder.build(),
                mReqTransport);
        mReqId = null;
        mReqTransport = null;
        mAppendBuilder = new StatisticKeyValueBuilder();
    }

    public void reset(String reqId, String reqTransport) {
        mReqId = reqId;
        mReqTransport = reqTransport;
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 失败上报
     *
     * @param posId           posId
     * @param strategyVersion strategyVersion
     * @param reqId           reqId
     * @param failCode        错误码
     * @param duration        耗时
     * @param append          扩展上报的字段
     */
    public abstract void reportFail(String posId, long strategyVersion, String reqId, int failCode, long
            duration, String append, String reqTransport);

    /**
     * 流程成功上报
     *
     * @param posId           posId
     * @param strategyVersion strategyVersion
     * @param reqId           reqId
     * @param finishCode      流程结束码
     * @param duration        耗时
     * @param append          扩展上报的字段
     */
    public abstract void reportSuccess(String posId, long strategyVersion, String reqId, int finishCode, long
            duration, String append, String reqTransport);
}
