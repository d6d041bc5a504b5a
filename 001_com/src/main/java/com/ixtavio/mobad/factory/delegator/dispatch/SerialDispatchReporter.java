/*
 * Dispatch reporter for serial dispatch that forwards success and failure events to the statistic
 * manager's serial reporting calls.
 */
package com.ixtavio.mobad.factory.delegator.dispatch;

import com.ixtavio.mobad.bservice.BizServiceManager;

public class SerialDispatchReporter extends AbsDispatchReporter{

    public SerialDispatchReporter(String posId, long timeLimit) {
        super(posId, timeLimit);
    }

    @Override
    public void reportFail(String posId, long timeLimit, String mediaChannel, int eventChannel, long costTime, String errorMsg, String token) {
        // Unlike the SSP reporter, no dispatch source is added; the arguments are passed on as
        // received.
        BizServiceManager.getStatisticManager().reportSerialFail(posId, mediaChannel, eventChannel, costTime, errorMsg, timeLimit, token);
    }

    @Override
    public void reportSuccess(String posId, long timeLimit, String mediaChannel, int eventChannel, long costTime, String errorMsg, String token) {
        BizServiceManager.getStatisticManager().reportSerialSuccess(posId, mediaChannel, eventChannel, costTime, errorMsg, timeLimit, token);
    }
}
