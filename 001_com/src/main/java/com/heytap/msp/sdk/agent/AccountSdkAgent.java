/*
 * Routes account actions either to in-process AccountOperation calls (executeLocal) or to the
 * inherited remote path (executeRemote). Before going remote it applies per-action checks, such as
 * whether the app is installed, whether forceDownload is set, or whether silent mode applies.
 * Every instance registers one shared static hook. On a successful token response, that hook
 * fetches the account entity on a background thread and stores its ssoid in MspSdkManager, at most
 * once per MIN_GET_TIME window. getRemoteBizRequest marks a fixed list of query actions as silent.
 * shouldUseApp layers a feature switch and the heytap-account flag over the base decision.
 */
package com.heytap.msp.sdk.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.msp.account.AccountOperation;
import com.heytap.msp.account.BizSupportUtil;
import com.heytap.msp.bean.BizRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.base.BaseSdkAgent;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.callback.HookCallback;
import com.heytap.msp.sdk.base.common.executor.impl.MspExecutor;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.FeatureSwitchUtil;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

public class AccountSdkAgent extends BaseSdkAgent {
    private static final String TAG = "AccountSdkAgent";

    /**
     * Time in milliseconds when the last ssoid refresh task finished; it is written by the
     * background task and read by the hook. Starting at 0 means the first successful token
     * response always passes the throttle, since now minus 0 exceeds 10000.
     */
    public static long LAST_GET_TIME = 0;
    /**
     * Minimum gap between ssoid refreshes: 10 * 1000 = 10000 ms. It is public and non-final, so
     * other code may change it.
     */
    public static int MIN_GET_TIME = 10 * 1000;

    /**
     * Context for local AccountOperation calls and install checks; it may be replaced through
     * setContext, and the reqLogout path refills it from MspSdkManager when it is null.
     */
    private Context mContext;

    public AccountSdkAgent() {
        this(MspSdkManager.getInstance().getContext());
    }

    public AccountSdkAgent(Context context) {
        // A null context falls back to MspSdkManager's context. Each instance passes the same
        // static myInternalCallback to addHookCallback.
        mContext = context == null ? MspSdkManager.getInstance().getContext() : context;
        MspSdkManager.getInstance().addHookCallback(myInternalCallback);
    }

    @Override
    public <T extends Response> void executeLocal(Request request, String actionType, Class<T> clazz) {
        // clazz is not used; dispatch depends only on actionType.
        executeLocal(actionType, request);
    }

    /**
     * Maps an action name to one AccountOperation call. Five actions (reqLogout, reqToken,
     * reqReSignIn, startAccountSettingActivity, accountReqReSignIn) go through getContext so they
     * receive an Activity when one is available; the rest use mContext as is. An unknown name
     * reaches default and nothing is done here.
     */
    private <T extends Response, R> void executeLocal(String actionType, Request request) {
        switch (actionType) {
            case "reqLogout":
                AccountOperation.logout(getContext(mContext), request);
                return;
            case "accountReqToken":
                AccountOperation.requestToken(mContext, request);
                return;
            case "getToken":
                AccountOperation.getToken(mContext, request);
                return;
            case "reqToken":
                // reqToken maps to login, while accountReqToken above maps to requestToken, so the
                // two names are not interchangeable.
                AccountOperation.login(getContext(mContext), request);
                return;
            case "reqSignInAccount":
                AccountOperation.signInAccountDefault(mContext, request);
                return;
            case "reqAccountCountry":
                AccountOperation.getAccountCountry(mContext, request);
                return;
            case "isLogin":
                AccountOperation.isLogin(mContext, request);
                return;
            case "isSupportAccountCountry":
                AccountOperation.isSupportAccountCountry(mContext, request);
                return;
            case "getAccountInfo":
                AccountOperation.getAccountInfo2(mContext, request);
                return;
            case "getAccountEntity":
                AccountOperation.getAccountEntity(mContext, request);
                return;
            case "getSignIn":
                AccountOperation.getSignInAccount(mContext, request);
                return;
            case "reqReSignIn":
                // reqReSignIn maps to refreshToken, whereas accountReqReSignIn below maps to
                // reSignIn.
                AccountOperation.refreshToken(getContext(mContext), request);
                return;
            case "getUserName":
                AccountOperation.getUserName(mContext, request);
                return;
            case "getAccountResult":
                AccountOperation.getAccountResult(mContext, request);
                return;
            case "startAccountSettingActivity":
                AccountOperation.openAccountSettings(getContext(mContext), request);
                return;
            case "accountReqReSignIn":
                AccountOperation.reSignIn(getContext(mContext), request);
                return;
            default:
        }
    }


    /**
     * Returns the given context if it is an activity, otherwise the current top activity,
     * falling back to the given context.
     *
     * @param redirectActivityClass
     */
    private Context getContext(Context redirectActivityClass) {
        boolean isValid = redirectActivityClass instanceof Activity;

        if (isValid) {
            return redirectActivityClass;
        }

        Activity topActivity = MspSdkManager.getInstance().getTopActivity();
        if (topActivity != null) {
            return topActivity;
        }

        // With no Activity passed and no top activity, the original context comes back unchanged,
        // which may be null or an Application context.
        return redirectActivityClass;
    }

    @Override
    public <T extends Response> void executeRemote(Request request, Class<T> clazz) {
        // The request must carry a non-null BizRequest and method name; a null name makes the
        // string switch throw NullPointerException.
        String actionType = request.getBizRequest().getMethodName();
        switch (actionType) {
            case "reqToken":
            case "accountReqToken":
                // For token requests, both the silent-mode check and the remote call run on
                // MspExecutor instead of the calling thread.
                MspExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Silent mode is set only when the manager enables it and a user is
                        // already logged in; otherwise the request keeps the flag it already had.
                        if (MspSdkManager.getInstance().isSilentModeEnabled() && AccountSdk.isLogin()) {
                            request.getBizRequest().setSilentMode(true);
                        }
                        // AccountSdkAgent.super is needed inside the anonymous Runnable to reach
                        // BaseSdkAgent's executeRemote; calling this override would loop back into
                        // this switch and resubmit the task.
                        AccountSdkAgent.super.executeRemote(request, clazz);
                    }
                });
                break;
            case "reqSignInAccount":
            case "reqReSignIn":
            case "accountReqReSignIn":
            case "startAccountSettingActivity":
                // These actions go remote without any install check.
                super.executeRemote(request, clazz);
                break;
            case "isLogin":
                // Without the app installed, isLogin is answered here with code 0 and data
                // "false", and no remote call is made.
                if (MspSdkManager.getInstance().isAppInstalled(mContext)) {
                    super.executeRemote(request, clazz);
                } else {
                    Response isLogin = new Response();
                    isLogin.setCode(0);
                    isLogin.setData(String.valueOf(false));
                    MspSdkManager.getInstance().dispatchResponse(request, isLogin);
                }
                break;
            case "reqLogout":
                // Without the app, logout is done by broadcasting to the requesting app's package
                // and dispatching a synthetic success response (code 0, data "true"). mContext is
                // refilled first because sendBroadcast needs a non-null context.
                if (!MspSdkManager.getInstance().isAppInstalled(mContext)) {
                    if (mContext == null) {
                        mContext = MspSdkManager.getInstance().getContext();
                    }

                    Intent intent = new Intent("com.heytap.msp.usercenter.account_logout");
                    intent.setPackage(request.getBaseRequest().getAppPackageName());
                    mContext.sendBroadcast(intent);
                    Response response = new Response();
                    response.setCode(0);
                    response.setMessage("account logout success");
                    response.setData(String.valueOf(true));
                    MspSdkManager.getInstance().dispatchResponse(request, response);
                    MspLog.debug(TAG, "APP APK not exist");
                } else {
                    super.executeRemote(request, clazz);
                }
                break;
            default:
                // Any other action goes remote only when the app is installed or
                // AccountSdk.forceDownload is set. Otherwise a response with code 20511 and
                // message "App Not Exist" is dispatched at once.
                if (MspSdkManager.getInstance().isAppInstalled(mContext) || AccountSdk.forceDownload) {
                    super.executeRemote(request, clazz);
                } else {
                    Response response = new Response();
                    response.setCode(20511);
                    response.setMessage("App Not Exist");
                    MspSdkManager.getInstance().dispatchResponse(request, response);
                    MspLog.debug(TAG, "APP APK not exist");
                }
        }
    }

    @Override
    public int getSdkVersionCode() {
        return 201010;
    }

    @Override
    public String getSdkVersion() {
        return "2.1.1";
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
        return "1000002";
    }

    @Override
    public String getOriginAppPackage() {
        // The origin package is looked up lazily through BizSupportUtil and cached in the
        // inherited originAppPackageName. An empty result is looked up again on the next call.
        if (TextUtils.isEmpty(originAppPackageName)){
            MspLog.debug(TAG, "get originAppPackageName");
            originAppPackageName = BizSupportUtil.getSupportUcPackageName(mContext);
        }
        MspLog.debug(TAG, "origin app package:" + originAppPackageName);
        return originAppPackageName;
    }


    /**
     * Static hook shared by all instances. It acts only when a reqToken, accountReqToken or
     * getToken response has code 0. Any exception is logged and not rethrown.
     */
    private static HookCallback<BizResponse> myInternalCallback = (request, response) -> {
        if (request != null && request.getBizRequest() != null) {
            if (response != null) {
                try {
                    String actionType = request.getBizRequest().getMethodName();
                    if ("reqToken".equals(actionType) || "accountReqToken".equals(actionType) || "getToken".equals(actionType)) {
                        if (response.getCode() == 0) {
                            MspLog.debug(TAG, "hk REQ_TOKEN callback suc");
                            // Throttle example: with LAST_GET_TIME = 5000 and now = 12000, the gap
                            // is 7000, which is not over 10000, so no refresh starts. Math.abs
                            // keeps a clock that moved backwards from counting as a short gap.
                            if (Math.abs(System.currentTimeMillis() - LAST_GET_TIME) > MIN_GET_TIME) {
                                BackgroundExecutor.getWorkExecutor().execute(() -> {
                                    try {
                                        // When no account entity comes back, id stays empty and
                                        // setSsoid is skipped.
                                        String id = "";
                                        AccountEntity msp = AccountSdk.getAccountEntity();
                                        if (msp != null) {
                                            id = msp.ssoid;
                                            MspSdkManager.getInstance().setSsoid(id);
                                        }
                                        MspLog.debug(TAG, "hk REQ_TOKEN id=" + id);
                                    } catch (Exception e) {
                                        MspLog.error(TAG, "hk REQ_TOKEN Error");
                                    }
                                    // The timestamp is updated after the attempt even when it
                                    // threw, so a failing lookup is throttled too.
                                    LAST_GET_TIME = System.currentTimeMillis();
                                });
                            }
                        } else {
                            MspLog.debug(TAG, "hk REQ_TOKEN callback fail, " + response.getMessage());
                        }
                    }
                } catch (Exception e) {
                    MspLog.logException(TAG, e);
                }
            }
        }
    };

    @Override
    public <R> BizRequest<R> getRemoteBizRequest(R params, String actionType) {
        // Starts from the base request and flags the listed query actions as silent; other actions
        // keep whatever the base set. getAccountName is listed here although executeLocal has no
        // case for it.
        BizRequest<R> bizRequest = super.getRemoteBizRequest(params, actionType);
        switch (actionType) {
            case "getAccountEntity":
            case "isLogin":
            case "getToken":
            case "getUserName":
            case "isSupportAccountCountry":
            case "getAccountName":
            case "getSignIn":
            case "reqAccountCountry":
            case "getAccountResult":
            case "getAccountInfo":
                bizRequest.setSilentMode(true);
                break;

        }

        return bizRequest;
    }

    @Override
    public boolean shouldUseApp() {
        // When this switch is on and the heytap vip check fails, the static
        // AccountOperation.useHeytapAccount flag can force true. When the switch is off or the
        // check passes, the base decision stands.
        if (FeatureSwitchUtil.isEnabled("5836b6c1f251363d1ebc8e1c2e1fb9b9")) {
            if (BizSupportUtil.isSupportHeyTapVip(mContext)) {
                return super.shouldUseApp();
            } else {
                return AccountOperation.useHeytapAccount || super.shouldUseApp();
            }
        }
        return super.shouldUseApp();

    }

    /**
     * Account operations are initialized here only while AccountOperation reports itself
     * uninitialized; once it does, a later config passed here does not reach initAccountSdk.
     */
    public void initAccountOperation(Context cxt, AccountConfig config) {
        if (!(AccountOperation.getInitialized().get())) {
            AccountOperation.initAccountSdk(cxt, config);
        }
    }

    /**
     * Replaces the context for later calls; getContext still substitutes the top Activity for the
     * five UI-bound actions.
     */
    public void setContext(Context context) {
        mContext = context;
    }
}
