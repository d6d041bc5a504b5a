package com.heytap.msp.sdk.base;

import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.BizRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.Callback;

/**
 * One business's way into the MSP SDK: builds each request, runs it in the MSP app or here, and
 * hands the answer's data, read as the caller's class, to the caller's callback.
 */
public abstract class BaseSdkAgent {

    protected String originAppPackageName;

    public abstract <T extends Response> void executeLocal(Request request, String actionType, Class<T> clazz);

    public abstract int getSdkVersionCode();

    public abstract String getSdkVersion();

    public abstract String getAppMinVersion();

    public abstract int getAppMinCode();

    public abstract String getModuleMinVersion();

    public abstract int getModuleMinCode();

    public abstract String getBizNo();

    public abstract String getOriginAppPackage();

    public <T extends Response, R> void execute(String actionType, Class<T> clazz, Callback<BizResponse<R>> callback, Class<R> resultClass) {
        execute((Object) null, actionType, clazz, callback, resultClass);
    }

    public <P, T extends Response, R> void execute(P params, String actionType, Class<T> clazz, Callback<BizResponse<R>> callback, Class<R> resultClass) {
        execute(params, actionType, getBizNo(), clazz, callback, resultClass);
    }

    public <T extends Response, R> void execute(String actionType, String bizNo, Class<T> clazz, Callback<BizResponse<R>> callback, Class<R> resultClass) {
        execute((Object) null, actionType, bizNo, clazz, callback, resultClass);
    }

    /** Runs the request for the given business number. */
    public <P, T extends Response, R> void execute(P params, String actionType, String bizNo, Class<T> clazz, Callback<BizResponse<R>> callback, Class<R> resultClass) {
        Request request = new Request(getRemoteBizRequest(params, actionType), new BaseRequest(bizNo, getSdkVersion(), getOriginAppPackage()));
        MspSdkManager.getInstance().addCallback(request, callback, resultClass);
        if (shouldUseApp()) {
            executeRemote(request, clazz);
        } else {
            executeLocal(request, actionType, clazz);
        }
    }

    /** Runs the request in the MSP app. */
    public <T extends Response> void executeRemote(Request request, Class<T> clazz) {
        MspSdkManager.getInstance().execute(request, clazz);
    }

    public <R> BizRequest<R> getRemoteBizRequest(R params, String actionType) {
        return new BizRequest<>(actionType, params, getAppMinVersion(), getModuleMinVersion());
    }

    /** Whether the SDK's config routes this business to the MSP app. */
    public boolean shouldUseApp() {
        return MspSdkManager.getInstance().shouldUseApp(newBaseRequest());
    }

    private BaseRequest newBaseRequest() {
        return new BaseRequest(getBizNo(), getSdkVersion(), getOriginAppPackage());
    }
}
