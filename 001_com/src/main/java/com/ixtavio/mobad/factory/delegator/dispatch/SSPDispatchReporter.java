/*
 * Dispatch reporter that sends SSP success and failure events to the statistic manager, tagging
 * each with a source chosen from the ad type.
 */
package com.ixtavio.mobad.factory.delegator.dispatch;

import com.ixtavio.mobad.bservice.BizServiceManager;

public class SSPDispatchReporter extends AbsDispatchReporter {

    /**
     * 调度来源,流量/竞价
     */
    private String mDispatchSource;

    public SSPDispatchReporter(String posId, int adType, long timeLimit) {
        super(posId, timeLimit);
        // Ad type 3 marks bidding; any other type is reported under the SSP source, which stays
        // fixed for the lifetime of this reporter.
        if (3 == adType) {//竞价
            mDispatchSource = "sdk_bidding";
        } else {//非竞价，是SSP
            mDispatchSource = "sdk_dsp";
        }
    }

    @Override
    public void reportFail(String posId, long timeLimit, String mediaChannel, int eventChannel, long costTime, String errorMsg, String token) {
        // Forwards all arguments unchanged and adds the stored source string.
        BizServiceManager.getStatisticManager().reportSSPFail(posId, mediaChannel, eventChannel, costTime, errorMsg, mDispatchSource, timeLimit, token);
    }

    @Override
    public void reportSuccess(String posId, long timeLimit, String mediaChannel, int eventChannel, long costTime, String errorMsg, String token) {
        BizServiceManager.getStatisticManager().reportSSPSuccess(posId, mediaChannel, eventChannel, costTime, errorMsg, mDispatchSource, timeLimit,token);
    }
}
