package com.heytap.msp.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.msp.sdk.base.callback.HookCallback;
import com.heytap.msp.sdk.base.callback.UpgradeCallback;
import com.heytap.msp.sdk.base.common.ResourceConfig;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.JsonUtil2;
import com.heytap.msp.sdk.base.interfaces.IBizAgent;
import com.heytap.msp.sdk.base.interfaces.ISdkConfig;
import com.heytap.msp.sdk.common.utils.SdkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    /** Where the MSP app's download guide is: -1 idle, 0 started, 1 fetching its info, 2 downloading. */
    public static volatile byte sAppDownGuideStatus = -1;

    private volatile Context context;
    private volatile IBizAgent bizAgent;
    private volatile ISdkConfig sdkConfig;
    private volatile UpgradeCallback upgradeCallback;
    private final List<HookCallback<BizResponse>> hookCallbacks = new CopyOnWriteArrayList<>();
    private final Map<String, Request> pendingRequests = new ConcurrentHashMap<>();
    private final Map<String, ResultCallback> callbacks = new ConcurrentHashMap<>();
    private volatile int providerType;
    private volatile String ssoid;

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
        ResultCallback resultCallback = callbacks.remove(request.getRequestId());
        if (resultCallback != null) {
            BizResponse<Object> result = new BizResponse<>();
            result.setCode(response.getCode());
            result.setMessage(response.getMessage());
            result.setResponse(readData(response.getData(), resultCallback.resultClass));
            resultCallback.callback.callback(result);
        }
    }

    /** The answer's data read as the caller's class; null when there is none or it can't be read. */
    private static Object readData(String data, Class<?> resultClass) {
        if (data == null || resultClass == null || resultClass == String.class) {
            return resultClass == null ? null : data;
        }
        try {
            return JsonUtil2.fromJson(data, resultClass);
        } catch (RuntimeException e) {
            MspLog.error(TAG, "readData: " + e.getMessage());
            return null;
        }
    }

    /** Keeps the request, and the caller's callback with the class its answer is read as, until it is answered. */
    <R> void addCallback(Request request, Callback<BizResponse<R>> callback, Class<R> resultClass) {
        pendingRequests.put(request.getRequestId(), request);
        if (callback != null) {
            callbacks.put(request.getRequestId(), new ResultCallback(callback, resultClass));
        }
    }

    /** Runs the request in the MSP app. */
    public <T extends Response> void execute(Request request, Class<T> clazz) {
        bizAgent.execute(request, clazz);
    }

    public boolean shouldUseApp(BaseRequest baseRequest) {
        return sdkConfig.shouldUseApp(baseRequest);
    }

    public boolean isAppInstalled(Context context) {
        return SdkUtil.isInstallAppCustom(context);
    }

    public void removeCallback(Callback callback) {
        callbacks.values().removeIf(resultCallback -> resultCallback.callback == callback);
    }

    public void removeAllCallbacks() {
        callbacks.clear();
    }

    public Activity getTopActivity() {
        return bizAgent.getTopActivity();
    }

    /** No host in the tree turns the silent mode on. */
    public boolean isSilentModeEnabled() {
        return false;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public String getSsoid() {
        return ssoid;
    }

    /** Answers a request that was run here. */
    public void dispatchResponse(Request request, Response response) {
        onRequestResult(request, response);
    }

    public static void setAppDownGuideStatus(byte status) {
        sAppDownGuideStatus = status;
    }

    public GlobalConfig getGlobalConfig() {
        return sdkConfig == null ? new GlobalConfig() : sdkConfig.getGlobalConfig();
    }

    /** The MSP app is installed and not disabled. */
    public boolean isMspAppUsable() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.heytap.htms", 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Requests go through the MSP app when the host's meta-data asks for it or a business is routed there. */
    public boolean isUseApp() {
        return sdkConfig.isNeedPrestartAppBySdkMeta() || sdkConfig.hasUseAppBiz();
    }

    /**
     * Finds the host's file provider for the MSP app's download: 2 for "<package>.MspFileProvider",
     * 3 for "<package>.fileProvider", 0 for none.
     */
    public void findProvider() {
        PackageManager pm = context.getPackageManager();
        if (pm.resolveContentProvider(context.getPackageName() + ".MspFileProvider", 0) != null) {
            providerType = 2;
        } else if (pm.resolveContentProvider(context.getPackageName() + ".fileProvider", 0) != null) {
            providerType = 3;
        } else {
            providerType = 0;
        }
    }

    public int getProviderType() {
        return providerType;
    }

    /** The host sets no dialog texts for any business in this tree: the dialogs use their own. */
    public ResourceConfig getResourceConfig(String serviceId) {
        return null;
    }

    public void reportStatus(int status) {
        MspLog.info(TAG, "status " + status);
    }

    /** Records the request's key point; the request then waits for its answer. */
    public void recordKeyPath(int keyPoint, Request request) {
        pendingRequests.put(request.getRequestId(), request);
        bizAgent.onKeyPath(keyPoint, request);
    }

    public void onRequestResult(Request request, Response response) {
        pendingRequests.remove(request.getRequestId());
        sendResponse(request, response);
    }

    /** The MSP app's answer to a waiting request; an answer to no waiting request is dropped. */
    public void onRemoteResult(String requestId, Response response) {
        Request request = pendingRequests.remove(requestId);
        if (request == null) {
            MspLog.warn(TAG, "onRemoteResult: no request " + requestId);
            return;
        }
        sendResponse(request, response);
    }

    private static final class ResultCallback {
        final Callback callback;
        final Class<?> resultClass;

        ResultCallback(Callback callback, Class<?> resultClass) {
            this.callback = callback;
            this.resultClass = resultClass;
        }
    }
}
