/*
 * Connects SDK requests to the AccountAgent library. initAccountSdk configures and starts the
 * agent client. Each other static method takes a Request, calls one AccountAgent query or action
 * with the request's trace id, and turns the result into a Response sent through MspSdkManager.
 * Results come back in one of three ways: returned directly, passed to an onReqAccountCallback, or
 * carried as a UserEntity in a Message handled on the main looper. Success is reported as code 0,
 * and failures carry the library's result code or a fixed fallback code.
 */
package com.heytap.msp.account;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserInfo;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.account.receiver.AccountReceiverRegistry;
import com.heytap.msp.account.receiver.AccountRequestHandler;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.FeatureSwitchUtil;
import com.heytap.msp.sdk.base.common.util.JsonUtil2;
import com.heytap.msp.sdk.base.common.util.TokenMaskUtil;
import com.oppo.common.EnvConstants;
import com.heytap.usercenter.accountsdk.AcExtension;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccountOperation {
    private static final String TAG = "AccountOperation";

    /**
     * Becomes true only after initAccountSdk has finished every step through registering the
     * logout receiver. Any exception before that point leaves it false.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Created and registered in initAccountSdk, so it stays null until that succeeds. logout
     * dereferences it whenever it is given a non-null request.
     */
    public static AccountRequestHandler receiver;

    /**
     * Read by signOut: while this is true, the app-launch branch is skipped and logout goes
     * straight to the agent.
     */
    public static boolean signOutActive = false;

    /**
     * Copied from the config as the first step of initAccountSdk, before anything can throw. The
     * same config value also decides there whether the reflective wrapper is registered.
     */
    public static boolean useHeytapAccount = false;

    /**
     * Must run before the other methods, since they use AccountAgent and the receiver set up here.
     * Any exception during setup is logged and swallowed, so a failed init shows only through
     * initialized.
     */
    public static void initAccountSdk(Context context, AccountConfig config) {
        useHeytapAccount = config.useHeytapAccount;
        try {
            AccountSDKConfig.Builder builder = new AccountSDKConfig.Builder();
            // 1 selects ENV_TEST_1, 2 selects ENV_TEST_3, 3 selects ENV_DEV and 4 selects ENV_PRE.
            // Any other value, including 0, selects ENV_RELEASE.
            switch (EnvConstants.ENV) {
                case 1:
                    builder.env(AccountSDKConfig.ENV.ENV_TEST_1);
                    break;
                case 2:
                    builder.env(AccountSDKConfig.ENV.ENV_TEST_3);
                    break;
                case 3:
                    builder.env(AccountSDKConfig.ENV.ENV_DEV);
                    break;
                case 4:
                    builder.env(AccountSDKConfig.ENV.ENV_PRE);
                    break;
                default:
                    builder.env(AccountSDKConfig.ENV.ENV_RELEASE);
                    break;
            }
            // The adapter reads config.extension on every call instead of copying its answers
            // once, so later changes to the caller's extension object are seen. With no extension,
            // the builder keeps its default.
            if (config.extension != null) {
                builder.extension(new AcExtension() {
                    @Override
                    public boolean isForeground() {
                        return config.extension.isForeground();
                    }

                    @Override
                    public boolean isShowAcPage() {
                        return config.extension.isShowAcPage();
                    }
                });
            }
            // The context is set on the builder just before create, and the client is initialized
            // before the optional agent registration below.
            AccountAgentClient.get().init(builder.context(context).create());

            MspLog.debug(TAG, "env:" + EnvConstants.ENV);
            // The wrapper is only tried when the feature switch is on, the config does not ask for
            // useHeytapAccount, and BizSupportUtil reports support. Otherwise no extra agent is
            // registered.
            if (FeatureSwitchUtil.isEnabled("5836b6c1f251363d1ebc8e1c2e1fb9b9")) {
                MspLog.debug(TAG, "useHeytapAccount: " + config.useHeytapAccount);
                if (!config.useHeytapAccount && BizSupportUtil.isSupportOp(context)) {
                    MspLog.debug(TAG, "try to find OPAccountAgentWrapper");
                    try {
                        // 可选依赖，找不到时忽略
                        Class<?> clz = Class.forName("com.heytap.opnearmesdk.OPAccountAgentWrapper");
                        // Uses the application context when there is one and falls back to the
                        // given context when getApplicationContext returns null. A missing class,
                        // or one that does not implement AccountAgentInterface, ends in the catch
                        // below, and init carries on.
                        AccountAgent.register(context.getApplicationContext() != null ? context.getApplicationContext() : context, (AccountAgentInterface) clz.newInstance());
                    } catch (Exception ex) {
                        MspLog.error(TAG, "OPAccountAgentWrapper NOT found");
                    }
                }
            }

            // The receiver is registered with the SDK-wide context from MspSdkManager, not with
            // the context passed in.
            receiver = new AccountRequestHandler();
            AccountReceiverRegistry.registerLogoutReceiver(MspSdkManager.getInstance().getContext(), receiver);

            // Set last, so true means both the agent client init and the receiver registration
            // completed.
            initialized.set(true);
        } catch (Exception e) {
            MspLog.error(TAG, "init: " + e.getMessage());
        }
    }

    /**
     * Returns the shared AtomicBoolean itself, so a caller that sets it changes the state every
     * other caller sees.
     */
    public static AtomicBoolean getInitialized() {
        return initialized;
    }

    /**
     * On success, sends only signInAccount.userInfo as JSON, whereas getSignInAccount sends the
     * whole object.
     */
    public static void getAccountInfo2(final Context context, final Request request) {
        MspLog.debug(TAG, "getAccountInfo()");
        AccountAgent.getSignInAccount(context, request.getBaseRequest().getTraceId(), new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                MspLog.debug(TAG, "SignInAccount() code:" + signInAccount.resultCode + "\nmsg:" + signInAccount.resultMsg);
                Response response = new Response();
                // Success needs isLogin and also a result code of "1000" or "2000". A logged-in
                // account with any other code goes to the failure branch, and so does a matching
                // code without a login.
                if (signInAccount.isLogin && (TextUtils.equals(signInAccount.resultCode, "1000") || TextUtils.equals(signInAccount.resultCode, "2000"))) {
                    response.setCode(0);
                    response.setMessage("account get user info success");
                    response.setData(JsonUtil2.toJson(signInAccount.userInfo));
                } else {
                    // Fallback used when resultCode cannot be parsed. For example, resultCode
                    // "3003" yields code 3003, while null or "abc" throws, is logged, and leaves
                    // 21005.
                    int code = 21005;
                    try {
                        code = Integer.valueOf(signInAccount.resultCode);
                    } catch (Exception e) {
                        MspLog.error(TAG, "getAccountInfo: " + e.getMessage());
                    }
                    response.setCode(code);
                    response.setMessage(signInAccount.resultMsg);
                }
                MspSdkManager.getInstance().sendResponse(request, response);
            }

            @Override
            public void onReqStart() {
                MspLog.debug(TAG, "getAccountInfo.onReqStart");
            }

            @Override
            public void onReqLoading() {
                MspLog.debug(TAG, "getAccountInfo.onReqLoading");
            }
        });
    }

    /**
     * Asks the agent to sign in and reports the outcome. methodName only chooses the shape of the
     * success payload.
     */
    public static void signInAccount(final Context context, final String methodName, final Request request) {
        AccountAgent.reqSignInAccount(context, request.getBaseRequest().getTraceId(), new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqLoading() {
                MspLog.debug(TAG, "signInAccount.onReqLoading");
            }

            @Override
            public void onReqStart() {
                MspLog.debug(TAG, "signInAccount.onReqStart");
            }

            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                Response response = new Response();
                if (signInAccount.isLogin && (TextUtils.equals(signInAccount.resultCode, "1000") || TextUtils.equals(signInAccount.resultCode, "2000"))) {
                    response.setCode(0);
                    response.setMessage("account cancel token refresh");
                    String data;
                    // "reqSignInAccount" sends the full SignInAccount as JSON. Any other name
                    // sends a UserInfo holding just token and userInfo.
                    if (TextUtils.equals(methodName, "reqSignInAccount")) {
                        data = JsonUtil2.toJson(signInAccount);
                    } else {
                        UserInfo userInfo = new UserInfo();
                        userInfo.token = signInAccount.token;
                        userInfo.userInfo = signInAccount.userInfo;
                        data = JsonUtil2.toJson(userInfo);
                    }
                    response.setData(data);
                } else {
                    // Same parse-or-fallback rule as getAccountInfo2, but the default is 21002.
                    // parseInt rejects the same inputs that valueOf does.
                    int code = 21002;
                    try {
                        code = Integer.parseInt(signInAccount.resultCode);
                    } catch (Exception e) {
                        MspLog.error(TAG, "signInAccount: " + e.getMessage());
                    }
                    response.setCode(code);
                    response.setMessage(signInAccount.resultMsg);
                }
                MspSdkManager.getInstance().sendResponse(request, response);
            }
        });
    }


    /**
     * Synchronous: the agent returns the result directly, and the response is sent on the calling
     * thread.
     */
    public static void getAccountResult(Context context, final Request request) {

        AccountResult accountResult = AccountAgent.getAccountResult(context, request.getBaseRequest().getTraceId());
        Response response = new Response();
        if (accountResult != null) {
            // 30001001 is translated to 0, and any other result code passes through unchanged
            // (30001002 stays 30001002). The whole AccountResult goes in the data in both cases.
            response.setCode(accountResult.getResultCode() == 30001001 ? 0 : accountResult.getResultCode());
            response.setMessage(accountResult.getResultMsg());
            response.setData(JsonUtil2.toJson(accountResult));
        } else {
            response.setCode(21007);
            response.setMessage("account response is NULL");
        }
        MspSdkManager.getInstance().sendResponse(request, response);
    }

    public static void getAccountCountry(Context context, final Request request) {
        String data = AccountAgent.reqAccountCountry(context);
        // Turning null into "" lets the single isEmpty check below treat a null country and an
        // empty one alike; both are reported as 21007.
        if (data == null) {
            data = "";
        }
        MspLog.debug(TAG, "reqAccountCountry");
        Response response = new Response();
        if (!TextUtils.isEmpty(data)) {
            response.setCode(0);
            response.setMessage("request accountCountry success");
            AccountCountry country = new AccountCountry();
            country.setAccountCountry(data);
            response.setData(JsonUtil2.toJson(country));
        } else {
            response.setCode(21007);
            response.setMessage("account response is NULL");
        }
        MspSdkManager.getInstance().sendResponse(request, response);
    }

    /**
     * Only starts the settings screen; no Response is sent for this request.
     */
    public static void openAccountSettings(Context context, Request request) {
        AccountAgent.startAccountSettingActivity(context, request.getBaseRequest().getTraceId());
    }

    /**
     * The token is masked before it is logged. Code 0 is sent without checking what the agent
     * returned.
     */
    public static void getToken(Context context, Request request) {
        String token = AccountAgent.getToken(context, request.getBaseRequest().getTraceId());
        MspLog.debug(TAG, "token:" + TokenMaskUtil.mask(token));
        Response response = new Response();
        response.setCode(0);
        response.setMessage("account get token success");
        AuthToken authToken = new AuthToken();
        authToken.setToken(token);
        response.setData(JsonUtil2.toJson(authToken));
        MspSdkManager.getInstance().sendResponse(request, response);
    }

    public static void getUserName(Context context, Request request) {
        String userName = AccountAgent.getUserName(context, request.getBaseRequest().getTraceId());
        Response response = new Response();
        // Only null counts as failure, so an empty user name is still reported as success.
        if (userName != null) {
            response.setCode(0);
            response.setMessage("get userName success");
            UserName un = new UserName();
            un.setUserName(userName);
            response.setData(JsonUtil2.toJson(un));
        } else {
            response.setCode(21007);
            response.setMessage("account response is NULL");
        }
        MspSdkManager.getInstance().sendResponse(request, response);
    }

    /**
     * Delegates to refreshAccountToken, so both send the same AccountResponse payload.
     */
    public static void refreshToken(Context context, Request request) {
        refreshAccountToken(context, request);
    }

    public static void isLogin(Context context, Request request) {
        boolean isLogin = AccountAgent.isLogin(context, request.getBaseRequest().getTraceId());
        MspLog.debug(TAG, "isLogin:" + isLogin);
        Response response = new Response();
        response.setCode(0);
        response.setMessage("account isLogin success");
        // The login state is sent as the plain text "true" or "false", not wrapped in a JSON
        // object.
        response.setData(String.valueOf(isLogin));
        MspSdkManager.getInstance().sendResponse(request, response);
    }

    /**
     * No trace id is passed here, and the boolean result is sent as the text "true" or "false".
     */
    public static void isSupportAccountCountry(Context context, Request request) {
        boolean isSupportAccountCountry = AccountAgent.isSupportAccountCountry(context);
        MspLog.debug(TAG, "isSupportAccountCountry:" + isSupportAccountCountry);
        Response response = new Response();
        response.setCode(0);
        response.setMessage("account isSupportAccountCountry success");
        response.setData(String.valueOf(isSupportAccountCountry));
        MspSdkManager.getInstance().sendResponse(request, response);
    }

    /**
     * If the feature switch is on, OpHelper reports no app support and signOutActive is false, the
     * app is launched instead of asking for logout. In every other case the agent's reqLogout
     * runs. A null request is allowed and passes a null trace id.
     */
    public static void signOut(Context context, Request request) {
        if (FeatureSwitchUtil.isEnabled("5836b6c1f251363d1ebc8e1c2e1fb9b9")
            && !OpHelper.isSupportHeyTapApp(context)
            && !signOutActive) {
            try {
                OpHelper.startHeyTapApp(context);
            } catch (ActivityNotFoundException ex) {
                MspLog.error(TAG, "signOut: " + ex.getMessage());
            }
        } else {
            AccountAgent.reqLogout(context, request != null ? request.getBaseRequest().getTraceId() : null);
        }
    }

    /**
     * Like getAccountInfo2, but it sends the whole SignInAccount and uses resultMsg as the success
     * message.
     */
    public static void getSignInAccount(Context context, final Request request) {
        AccountAgent.getSignInAccount(context, request.getBaseRequest().getTraceId(), new AccountNameTask.onReqAccountCallback<SignInAccount>() {
            @Override
            public void onReqLoading() {
                MspLog.debug(TAG, "getSignInAccount.onReqLoading");
            }

            @Override
            public void onReqStart() {
                MspLog.debug(TAG, "getSignInAccount.onReqStart");
            }

            @Override
            public void onReqFinish(SignInAccount signInAccount) {
                Response response = new Response();
                if (signInAccount.isLogin && (TextUtils.equals(signInAccount.resultCode, "1000") || TextUtils.equals(signInAccount.resultCode, "2000"))) {
                    response.setCode(0);
                    response.setMessage(signInAccount.resultMsg);
                    response.setData(JsonUtil2.toJson(signInAccount));
                } else {
                    int code = 21005;
                    try {
                        // A parse failure is ignored without logging, which leaves 21005.
                        code = Integer.valueOf(signInAccount.resultCode);
                    } catch (Exception ex) {
                    }
                    response.setCode(code);
                    response.setMessage(signInAccount.resultMsg);
                }
                MspSdkManager.getInstance().sendResponse(request, response);
            }
        });
    }

    /**
     * The handler is bound to the main looper, so handleMessage and sendResponse run on the main
     * thread whichever thread the agent replies from.
     */
    public static void login(Context context, final Request request) {
        AccountAgent.reqToken(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Response response = new Response();
                // msg, msg.obj and the UserEntity type are all checked; anything else becomes
                // 21001.
                if (msg != null && msg.obj != null && (msg.obj instanceof UserEntity)) {
                    UserEntity userEntity = (UserEntity) msg.obj;
                    int code = userEntity.getResult();
                    // Only 30001001 counts as success. Any other result is forwarded with the
                    // entity's own message.
                    if (code == 30001001) {
                        MspLog.debug(TAG, "login success");
                        response.setCode(0);
                        response.setMessage("account login success");
                        AccountResponse data = new AccountResponse();
                        data.setToken(userEntity.getAuthToken());
                        data.setUsername(userEntity.getUsername());
                        response.setData(JsonUtil2.toJson(data));
                    } else {
                        MspLog.debug(TAG, "login failure");
                        response.setCode(code);
                        response.setMessage(userEntity.getResultMsg());
                    }
                } else {
                    response.setCode(21001);
                    response.setMessage("account response incorrect");
                }
                MspSdkManager.getInstance().sendResponse(request, response);
            }
        }, request.getBaseRequest().getTraceId());
    }

    /**
     * Handles the reply the same way as refreshAccountToken, but the success payload is the whole
     * UserEntity rather than just token and username.
     */
    public static void reSignIn(Context context, final Request request) {
        AccountAgent.reqReSignin(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Response response = new Response();
                // An obj that is not a UserEntity, including null, becomes 21001.
                if (msg.obj != null && (msg.obj instanceof UserEntity)) {
                    UserEntity userEntity = (UserEntity) msg.obj;
                    int code = userEntity.getResult();
                    if (code == 30001001) {
                        MspLog.debug(TAG, "refresh token success");
                        response.setCode(0);
                        response.setMessage(userEntity.getResultMsg());
                        response.setData(JsonUtil2.toJson(userEntity));
                    } else {
                        MspLog.debug(TAG, "refresh token failure");
                        response.setCode(code);
                        response.setMessage(userEntity.getResultMsg());
                    }
                } else {
                    response.setCode(21001);
                    response.setMessage("account response incorrect");
                }
                MspSdkManager.getInstance().sendResponse(request, response);
            }
        }, request.getBaseRequest().getTraceId());
    }

    /**
     * Synchronous lookup. A null entity becomes 21007, and anything else is serialized whole.
     */
    public static void getAccountEntity(Context context, final Request request) {
        AccountEntity accountEntity = AccountAgent.getAccountEntity(context, request.getBaseRequest().getTraceId());
        Response response = new Response();
        if (accountEntity != null) {
            response.setCode(0);
            response.setMessage("get accountEntity success");
            response.setData(JsonUtil2.toJson(accountEntity));
        } else {
            response.setCode(21007);
            response.setMessage("account response is NULL");
        }
        MspSdkManager.getInstance().sendResponse(request, response);
    }

    /**
     * Makes the same agent request as login, but the success response carries the whole UserEntity
     * and sets no message.
     */
    public static void requestToken(Context context, final Request request) {
        AccountAgent.reqToken(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Response response = new Response();
                if (msg != null && msg.obj != null && (msg.obj instanceof UserEntity)) {
                    UserEntity userEntity = (UserEntity) msg.obj;
                    int code = userEntity.getResult();
                    if (code == 30001001) {
                        MspLog.debug(TAG, "accountReqToken success");
                        response.setCode(0);
                        response.setData(JsonUtil2.toJson(userEntity));
                    } else {
                        MspLog.debug(TAG, "accountReqToken failure");
                        response.setCode(code);
                        response.setMessage(userEntity.getResultMsg());
                    }
                } else {
                    response.setCode(21001);
                    response.setMessage("account response incorrect");
                }
                MspSdkManager.getInstance().sendResponse(request, response);
            }
        }, request.getBaseRequest().getTraceId());
    }

    /**
     * Re-signs in through reqReSignin. On success it sends only token and username in an
     * AccountResponse, the same shape login uses.
     */
    public static void refreshAccountToken(Context context, final Request request) {
        AccountAgent.reqReSignin(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Response response = new Response();
                if (msg.obj != null && (msg.obj instanceof UserEntity)) {
                    UserEntity userEntity = (UserEntity) msg.obj;
                    int code = userEntity.getResult();
                    if (code == 30001001) {
                        MspLog.debug(TAG, "refresh token success");
                        response.setCode(0);
                        response.setMessage("account token refresh success");
                        AccountResponse data = new AccountResponse();
                        data.setToken(userEntity.getAuthToken());
                        data.setUsername(userEntity.getUsername());
                        response.setData(JsonUtil2.toJson(data));
                    } else {
                        MspLog.debug(TAG, "refresh token failure");
                        response.setCode(code);
                        response.setMessage(userEntity.getResultMsg());
                    }
                } else {
                    response.setCode(21001);
                    response.setMessage("account response incorrect");
                }
                MspSdkManager.getInstance().sendResponse(request, response);
            }
        }, request.getBaseRequest().getTraceId());
    }

    /**
     * A non-null request is stored on receiver before signing out. A null request leaves whatever
     * request the receiver already holds. receiver is null until initAccountSdk succeeds, so a
     * non-null request needs init first.
     */
    public static void logout(Context context, Request request) {
        if (request != null) {
            receiver.setRequest(request);
        }
        signOut(context, request);
    }

    /**
     * Fixes methodName to "reqSignInAccount", so callers get the full SignInAccount JSON on
     * success.
     */
    public static void signInAccountDefault(final Context context, final Request request) {
        signInAccount(context, "reqSignInAccount", request);
    }
}
