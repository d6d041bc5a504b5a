package com.nearme.play.sdk.handler;

import android.content.Context;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.account.ILoginListener;
import com.nearme.play.sdk.account.QuickLoginManager;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * base.login: logs the player in to the platform for the running game, telling the login
 * listeners about it.
 */
public class AccountMethodHandler extends BaseMethodHandler {
    private static final String TAG = "AccountMethodHandler";

    private static final List<AccountLoginListener> sLoginListeners = new CopyOnWriteArrayList<>();

    public static void addAccountLoginListener(AccountLoginListener listener) {
        if (listener != null && !sLoginListeners.contains(listener)) {
            sLoginListeners.add(listener);
        }
    }

    public static void removeAccountLoginListener(AccountLoginListener listener) {
        sLoginListeners.remove(listener);
    }

    public static void login(Context context, JSONObject argsJSON, String argsStr, final NativeFuncCallback callback) throws Exception {
        for (AccountLoginListener listener : sLoginListeners) {
            listener.onLoginStart();
        }
        QuickLoginManager.getInstance().login(context, getGameInfo().getPkgName(), false, false, new ILoginListener() {
            @Override
            public void onLoginFail(int errCode, String errMsg) {
                QGLog.w(TAG, "login fail: " + errCode + ", " + errMsg);
                for (AccountLoginListener listener : sLoginListeners) {
                    listener.onLoginFailed();
                    listener.onLoginEnd();
                }
                if (callback != null) {
                    callback.onFailure(errMsg, errCode);
                }
            }

            @Override
            public void onLoginSuccess(String msg) {
                for (AccountLoginListener listener : sLoginListeners) {
                    listener.onLoginSuccess();
                    listener.onLoginEnd();
                }
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }
}
