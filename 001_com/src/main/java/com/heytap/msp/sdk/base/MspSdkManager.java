package com.heytap.msp.sdk.base;

import android.content.Context;

import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.HookCallback;
import com.heytap.msp.sdk.base.callback.UpgradeCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.interfaces.IBizAgent;
import com.heytap.msp.sdk.base.interfaces.ISdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The MSP SDK core: keeps the app context and hands each answer back to the hooks.
 */
public class MspSdkManager {
    private static final String TAG = "MspSdkManager";
    private static final MspSdkManager INSTANCE = new MspSdkManager();
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
    private static volatile boolean interceptAll;
    private static volatile List<String> notInterceptList = new ArrayList<>();

    private volatile Context context;
    private volatile IBizAgent bizAgent;
    private volatile ISdkConfig sdkConfig;
    private volatile UpgradeCallback upgradeCallback;
    private final List<HookCallback<BizResponse>> hookCallbacks = new CopyOnWriteArrayList<>();

    public static MspSdkManager getInstance() {
        return INSTANCE;
    }

    /** Set by SdkAgent once its init has finished. */
    public static AtomicBoolean getInitialized() {
        return INITIALIZED;
    }

    public static void setInterceptAll(boolean intercept) {
        interceptAll = intercept;
    }

    public static void setNotInterceptList(List<String> list) {
        notInterceptList = list;
    }

    public void init(Context context, IBizAgent bizAgent, ISdkConfig sdkConfig, UpgradeCallback upgradeCallback) {
        this.context = context;
        this.bizAgent = bizAgent;
        this.sdkConfig = sdkConfig;
        this.upgradeCallback = upgradeCallback;
    }

    /** The work init leaves to a worker thread: the cached config first, then the MSP app, then a fresh config. */
    public void initOther() {
        sdkConfig.initOnSubThread();
        bizAgent.initOnSubThread();
        sdkConfig.tryToReqGlobalConfig();
    }

    public void destroy() {
        if (bizAgent != null) {
            bizAgent.destroy();
        }
        INITIALIZED.set(false);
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
