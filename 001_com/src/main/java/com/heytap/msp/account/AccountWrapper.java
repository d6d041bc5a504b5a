/*
 * Implements AccountAgentInterface by forwarding calls to AccountSdk and AccountWrapperExt. The
 * synchronous getters first call hasUserCenterApp. When that check passes they delegate to
 * AccountWrapperExt; when it fails they log NO_MSP and return null, an empty string or false.
 * Asynchronous requests go through AccountSdk callbacks and reshape each BizResponse into the
 * interface's forms: a SignInAccount for onReqAccountCallback, or an android Message posted to the
 * caller's Handler. The class holds no state, so no call order is required.
 */
package com.heytap.msp.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.AppVersionUtil;
import com.heytap.service.accountsdk.IStatistics;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.tools.env.IEnvConstant;

/**
 * AccountSDK callback wrapper.
 */
public class AccountWrapper implements AccountAgentInterface {
    /**
     * Log tag shared by every method.
     */
    private static final String ACCOUNT_WRAPPER = "AccountWrapper";
    /**
     * Logged whenever hasUserCenterApp reports no app, just before the fallback value is returned.
     */
    private static final String NO_MSP = "No MSP APK";

    @Override
    public AccountEntity getAccountEntity(Context context, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "getAccountEntity");
        // Returns null when the app is absent, so callers must handle a missing entity.
        if (hasUserCenterApp(context)) {
            return AccountWrapperExt.getAccountEntity();
        }
        MspLog.b(ACCOUNT_WRAPPER, NO_MSP);
        return null;
    }

    @Override
    @Deprecated
    public String getAccountName(Context context, String str) {
        // Every call logs and then throws RuntimeException; no name is ever returned.
        MspLog.b(ACCOUNT_WRAPPER, "getAccountName");
        throw new RuntimeException("AccountWrapper not implemented getAccountName()");
    }

    @Override
    public AccountResult getAccountResult(Context context, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "getAccountResult");
        if (hasUserCenterApp(context)) {
            // Returns null, not an empty result, when the app is absent.
            return  AccountWrapperExt.getAccountResult();
        }
        MspLog.b(ACCOUNT_WRAPPER, NO_MSP);
        return null;
    }

    @Override
    public void getSignInAccount(Context context, String str, AccountNameTask.onReqAccountCallback<SignInAccount> onreqaccountcallback) {
        MspLog.b(ACCOUNT_WRAPPER, "getSignInAccount");
        // Unlike the synchronous getters, this path skips the hasUserCenterApp check and always
        // asks AccountSdk.
        AccountSdk.getSignInAccount(new NoMainThreadCallback<BizResponse<SignInAccount>>() {
            @Override
            public void callback(BizResponse<SignInAccount> bizResponse) {
                MspLog.b(ACCOUNT_WRAPPER, "getSignInAccount Response is Null:" + (bizResponse.getResponse() == null));
                SignInAccount entity = bizResponse.getResponse();
                // A null response is replaced by a logged-out SignInAccount with resultCode "1001"
                // and a fixed message, so the callback never receives null from this method.
                if (entity == null) {
                    entity = new SignInAccount();
                    entity.isLogin = false;
                    entity.resultCode = AccountConstant.SignInAccountResultCode.ACCOUNT_NOT_LOGIN;
                    entity.resultMsg = "\u5e10\u53f7\u672a\u767b\u5f55";
                }
                onreqaccountcallback.onReqFinish(entity);
            }
        });
    }

    @Override
    public String getToken(Context context, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "getToken");
        if (hasUserCenterApp(context)) {
            // Falls back to an empty string, not null, so a missing app and an empty token look
            // alike to the caller.
            return AccountWrapperExt.getToken();
        }
        MspLog.b(ACCOUNT_WRAPPER, NO_MSP);
        return "";
    }

    @Override
    @Deprecated
    public String getUserName(Context context, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "getUserName");
        if (hasUserCenterApp(context)) {
            return AccountWrapperExt.getUserName();
        }
        MspLog.b(ACCOUNT_WRAPPER, NO_MSP);
        return "";
    }

    /**
     * Presence is judged by AppVersionUtil.getVersionCode returning a value above zero. Zero or a
     * negative value counts as absent.
     */
    @Override
    public boolean hasUserCenterApp(Context context) {
        MspLog.b(ACCOUNT_WRAPPER, "hasUserCenterApp");
        return AppVersionUtil.getVersionCode(context) > 0;
    }

    @Override
    public void init(Context context, IStatistics iStatistics, IEnvConstant iEnvConstant) {
        // Keeps nothing from its arguments, so behaviour is the same whether or not init is
        // called.
        MspLog.b(ACCOUNT_WRAPPER, "init");
    }

    @Override
    public boolean isLogin(Context context, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "isLogin");
        if (hasUserCenterApp(context)) {
            return AccountWrapperExt.isLogin();
        }
        MspLog.b(ACCOUNT_WRAPPER, NO_MSP);
        return false;
    }

    @Override
    public boolean isSupportAccountCountry(Context context) {
        MspLog.b(ACCOUNT_WRAPPER, "isSupportAccountCountry");
        if (hasUserCenterApp(context)) {
            return AccountWrapperExt.isSupportAccountCountry();
        }
        MspLog.b(ACCOUNT_WRAPPER, NO_MSP);
        return false;
    }

    @Override
    public boolean isVersionUpV320(Context context) {
        MspLog.b(ACCOUNT_WRAPPER, "isVersionUpV320");
        // Returns true on every call without checking the context or any installed app.
        return true;
    }

    @Override
    public String reqAccountCountry(Context context) {
        MspLog.b(ACCOUNT_WRAPPER, "reqAccountCountry");
        if (hasUserCenterApp(context)) {
            return AccountWrapperExt.reqAccountCountry();
        }
        MspLog.b(ACCOUNT_WRAPPER, NO_MSP);
        return "";
    }

    @Override
    public void reqLogout(Context context, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "reqLogout");
        // Logs out directly through AccountSdk, with no presence check.
        AccountSdk.logout();
    }

    @Override
    public void reqReSignin(Context context, final Handler handler, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "reqReSignIn");
        AccountSdk.reqReSignIn(new Callback<BizResponse<UserEntity>>() {
            @Override
            public void callback(BizResponse<UserEntity> bizResponse) {
                // A zero code becomes 40001000 and any other code passes through unchanged. For
                // example, 0 gives what=40001000, while 30001004 stays 30001004. The UserEntity,
                // which may be null, travels in obj.
                int code = bizResponse.getCode() == 0 ? 40001000 : bizResponse.getCode();
                // The message is created with no target; handler.sendMessage sets the handler as
                // its target before queuing it.
                Message obtain = Message.obtain(null, code);
                obtain.obj = bizResponse.getResponse();
                handler.sendMessage(obtain);
            }
        });

    }

    @Override
    public void reqSignInAccount(Context context, String str, final AccountNameTask.onReqAccountCallback<SignInAccount> onreqaccountcallback) {
        MspLog.b(ACCOUNT_WRAPPER, "reqSignInAccount");
        // Builds the request from the caller's context. Unlike reqToken, the request passed to
        // AccountSdk is not null.
        AccountRequest accountRequest = new AccountRequest(context, false);
        AccountSdk.reqToken(accountRequest, new Callback<BizResponse<UserEntity>>() {
            @Override
            public void callback(BizResponse<UserEntity> bizResponse) {
                UserEntity response = bizResponse.getResponse();
                // Fetches the signed-in account only after a token request yields a UserEntity
                // with a non-null auth token. Otherwise it reports a SignInAccount with isLogin
                // false and no result code.
                if (!(response == null || response.getAuthToken() == null)) {
                    AccountSdk.getSignInAccount(new Callback<BizResponse<SignInAccount>>() {
                        @Override
                        public void callback(BizResponse<SignInAccount> bizResponse) {
                            // Passes the SDK response through as is, so the callback can receive
                            // null here, unlike in getSignInAccount.
                            onreqaccountcallback.onReqFinish(bizResponse.getResponse());
                        }
                    });
                } else {
                    SignInAccount signInAccount = new SignInAccount();
                    signInAccount.isLogin = false;
                    onreqaccountcallback.onReqFinish(signInAccount);
                }
            }
        });
    }

    @Override
    public void reqToken(Context context, final Handler handler, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "reqToken");
        // Sends a null request, unlike reqSignInAccount, which passes an AccountRequest.
        AccountSdk.reqToken(null, new Callback<BizResponse<UserEntity>>() {
            @Override
            public void callback(BizResponse<UserEntity> bizResponse) {
                int i = 0;
                // Uses the same code mapping as reqReSignin: a response code of 0 is sent as
                // what=40001000, and any other code is sent unchanged.
                if (bizResponse.getCode() == i) {
                    i = 40001000;
                }else {
                    i = bizResponse.getCode();
                }
                Message obtain = Message.obtain(null, i);
                obtain.obj = bizResponse.getResponse();
                handler.sendMessage(obtain);
            }
        });
    }

    @Override
    public void sendSingleReqMessage(UserEntity userEntity) {
        // Only logs; the entity is not forwarded anywhere.
        MspLog.b(ACCOUNT_WRAPPER, "sendSingleReqMessage");
    }

    @Override
    public void startAccountSettingActivity(Context context, String str) {
        MspLog.b(ACCOUNT_WRAPPER, "startAccountSettingActivity");
        // Opens the settings screen through AccountSdk without checking hasUserCenterApp first.
        AccountSdk.startAccountSettingsActivity();
    }
}
