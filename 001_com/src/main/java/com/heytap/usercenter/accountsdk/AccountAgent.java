package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;

/**
 * Entry of the account SDK. Each request goes to the account agent the host registered with
 * {@link #register(Context, AccountAgentInterface)}. Without one there is no account app to ask:
 * nobody is signed in, queries answer null, and sign-in and token requests finish unsigned.
 */
public final class AccountAgent {

    /** Result code of a request that no account agent could answer. */
    private static final String CODE_NO_AGENT = "-1";
    private static final String MSG_NO_AGENT = "no account agent registered";

    private static volatile AccountAgentInterface agent;

    private AccountAgent() {
    }

    public static void register(Context context, AccountAgentInterface accountAgent) {
        agent = accountAgent;
    }

    public static boolean isLogin(Context context, String appCode) {
        AccountAgentInterface current = agent;
        return current != null && current.isLogin(context, appCode);
    }

    public static boolean isGuest(Context context) {
        return false;
    }

    public static String getToken(Context context, String appCode) {
        AccountAgentInterface current = agent;
        return current == null ? null : current.getToken(context, appCode);
    }

    public static String getUserName(Context context, String appCode) {
        AccountAgentInterface current = agent;
        return current == null ? null : current.getUserName(context, appCode);
    }

    public static AccountEntity getAccountEntity(Context context, String appCode) {
        AccountAgentInterface current = agent;
        return current == null ? null : current.getAccountEntity(context, appCode);
    }

    public static AccountResult getAccountResult(Context context, String appCode) {
        AccountAgentInterface current = agent;
        return current == null ? null : current.getAccountResult(context, appCode);
    }

    public static void getSignInAccount(Context context, String appCode,
                                        AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        AccountAgentInterface current = agent;
        if (current != null) {
            current.getSignInAccount(context, appCode, callback);
        } else {
            finishUnsigned(callback);
        }
    }

    public static void reqSignInAccount(Context context, String appCode,
                                        AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        AccountAgentInterface current = agent;
        if (current != null) {
            current.reqSignInAccount(context, appCode, callback);
        } else {
            finishUnsigned(callback);
        }
    }

    /** Without an agent the handler gets a message with no user entity: the token request failed. */
    public static void reqToken(Context context, Handler handler, String appCode) {
        AccountAgentInterface current = agent;
        if (current != null) {
            current.reqToken(context, handler, appCode);
        } else if (handler != null) {
            handler.sendMessage(Message.obtain(handler));
        }
    }

    public static void reqReSignin(Context context, Handler handler, String appCode) {
        AccountAgentInterface current = agent;
        if (current != null) {
            current.reqReSignin(context, handler, appCode);
        } else if (handler != null) {
            handler.sendMessage(Message.obtain(handler));
        }
    }

    public static void reqLogout(Context context, String appCode) {
        AccountAgentInterface current = agent;
        if (current != null) {
            current.reqLogout(context, appCode);
        }
    }

    public static boolean isSupportAccountCountry(Context context) {
        AccountAgentInterface current = agent;
        return current != null && current.isSupportAccountCountry(context);
    }

    public static String reqAccountCountry(Context context) {
        AccountAgentInterface current = agent;
        return current == null ? null : current.reqAccountCountry(context);
    }

    public static void startAccountSettingActivity(Context context, String appCode) {
        AccountAgentInterface current = agent;
        if (current != null) {
            current.startAccountSettingActivity(context, appCode);
        }
    }

    private static void finishUnsigned(AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        if (callback == null) {
            return;
        }
        callback.onReqStart();
        SignInAccount account = new SignInAccount();
        account.isLogin = false;
        account.resultCode = CODE_NO_AGENT;
        account.resultMsg = MSG_NO_AGENT;
        callback.onReqFinish(account);
    }
}
