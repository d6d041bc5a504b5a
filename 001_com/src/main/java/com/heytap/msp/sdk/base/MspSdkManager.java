package com.heytap.msp.sdk.base;

import android.content.Context;

import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.HookCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The MSP SDK core: keeps the app context and hands each answer back to the hooks.
 */
public class MspSdkManager {
    private static final String TAG = "MspSdkManager";
    private static final MspSdkManager INSTANCE = new MspSdkManager();

    private volatile Context context;
    private final List<HookCallback<BizResponse>> hookCallbacks = new CopyOnWriteArrayList<>();

    public static MspSdkManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public Context getDefaultContext() {
        return context;
    }

    public Context getCurrentContext() {
        return context;
    }

    public void addHookCallback(HookCallback<BizResponse> hookCallback) {
        if (hookCallback != null && !hookCallbacks.contains(hookCallback)) {
            hookCallbacks.add(hookCallback);
        }
    }

    /** Answers the request: each hook gets the answer's code, message and data. */
    public void sendResponse(Request request, Response response) {
        if (request == null || response == null) {
            MspLog.error(TAG, "sendResponse: request or response is null");
            return;
        }
        BizResponse<String> bizResponse = new BizResponse<>();
        bizResponse.setCode(response.getCode());
        bizResponse.setMessage(response.getMessage());
        bizResponse.setResponse(response.getData());
        for (HookCallback<BizResponse> hookCallback : hookCallbacks) {
            hookCallback.callback(request, bizResponse);
        }
    }
}
