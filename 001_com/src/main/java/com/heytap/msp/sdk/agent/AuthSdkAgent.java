/*
 * Agent for the auth module. Local execution ignores the action and dispatches, at once, a code 0
 * response whose data is a JSON-encoded BizAuthResponse built with true and an empty message. The
 * app is preferred only when it is installed and its version code is at least getAppMinCode
 * (1050000). The remaining overrides return fixed version numbers, the business number "100000"
 * and an empty origin package.
 */
package com.heytap.msp.sdk.agent;

import com.heytap.msp.auth.base.BizAuthResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.BaseSdkAgent;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.util.AppVersionUtil;
import com.heytap.msp.sdk.base.common.util.JsonUtil2;

/**
 * Auth agent whose local execution always reports a successful authorization.
 */
public class AuthSdkAgent extends BaseSdkAgent {

    public static final String TAG = "AuthSdkAgent";

    @Override
    public <T extends Response> void executeLocal(Request request, String actionType, Class<T> clazz) {
        // actionType and clazz are ignored, so every local request gets the same response.
        BizAuthResponse bizAuthResponse = new BizAuthResponse(true, "");
        MspSdkManager.getInstance().dispatchResponse(request, Response.create(0, "", JsonUtil2.toJson(bizAuthResponse)));
    }

    @Override
    public boolean shouldUseApp() {
        // Example: an installed version code of 1049999 is below 1050000, so this returns false
        // before the install check runs.
        return getAppMinCode() <= AppVersionUtil.getVersionCode(MspSdkManager.getInstance().getContext()) && MspSdkManager.getInstance().isAppInstalled(MspSdkManager.getInstance().getContext());
    }

    @Override
    public int getSdkVersionCode() {
        return 110110;
    }

    @Override
    public String getSdkVersion() {
        return "1.10.11";
    }

    @Override
    public String getAppMinVersion() {
        return "1.5.0";
    }

    @Override
    public int getAppMinCode() {
        return 1050000;
    }

    @Override
    public String getModuleMinVersion() {
        return "1.0.1";
    }

    @Override
    public int getModuleMinCode() {
        return 1;
    }

    @Override
    public String getBizNo() {
        return "100000";
    }

    /**
     * app origin packageName
     *
     * @return empty string
     */
    @Override
    public String getOriginAppPackage() {
        return "";
    }

}
