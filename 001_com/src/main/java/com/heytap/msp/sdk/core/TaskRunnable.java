package com.heytap.msp.sdk.core;

import com.heytap.msp.IBizBinder;
import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.result.ResultMessages;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.log.MspLog;

/**
 * The SDK's link to the MSP app's binder service and start activity. Neither is named anywhere in
 * this tree, so no binder is had (callers take their "binder is null" path) and a request sent by
 * intent is answered as failed, the way the SDK answers an intent it cannot run.
 */
public final class TaskRunnable {
    private static final String TAG = "TaskRunnable";
    private static final TaskRunnable INSTANCE = new TaskRunnable();

    private volatile IBizBinder binder;

    private TaskRunnable() {
    }

    public static TaskRunnable getInstance() {
        return INSTANCE;
    }

    public IBizBinder getBinder() {
        return binder;
    }

    public IBizBinder obtainBinder(boolean async) {
        MspLog.info(TAG, "obtainBinder: no MSP service is known");
        return binder;
    }

    public IBizBinder rebindBinder(boolean async) {
        binder = null;
        return obtainBinder(async);
    }

    /** A held binder is pinged before each call. */
    public boolean shouldPingBinder(GlobalConfig config) {
        return binder != null;
    }

    public void preStart() {
        obtainBinder(true);
    }

    public <T extends Response> void connectUseIntent(Request request, Class<T> clazz) {
        MspLog.warn(TAG, "connectUseIntent: no MSP start activity is known");
        MspSdkManager.getInstance().onRequestResult(request, Response.create(30507, ResultMessages.intentExecuteError, clazz));
    }

    public void onCallFinished(int code, int type) {
        MspLog.debug(TAG, "onCallFinished " + code + ", " + type);
    }

    /** The MSP app's version as its binder gives it; "" without a binder. */
    public String getMspVersionInfo() {
        return "";
    }

    public void destroy() {
        binder = null;
    }
}
