package com.nearme.instant.oppoaccount;

import android.content.Context;

public interface AccountProvider {
    String PROVIDER_TAG = "OPPOAccountProvider";

    void login(LoginCallback2 callback2);

    void reLogin(LoginCallback2 callback2);

    String getSsoId();

    String getToken();

    boolean isLogin();

    /** The callback hears each login and logout that this process's account manager tells of. */
    default void addLoginCallback(LoginCallback callback) {
        OPPOAccountManager.getInstance().addLoginCallback(callback);
    }

    boolean startVerify(Context context, String packageName, String businessId,
                        String bizSecret, AccountProvider.VerifyCallback callback);


    /** Told when the account logs in or out. */
    interface LoginCallback {
        void onLogin();

        void onLogout();
    }

    /**
     * 登录结果回调接口
     */
    interface LoginCallback2 {
        void onLoginSuccess();
        void onLoginFail(int code, String message);
    }


    interface VerifyCallback {
        /**
         * 校验成功回调
         */
        void onSuccess(String ticket,  int code, String message);

        /**
         * 校验失败回调
         */
        void onFail(int code, String msg);
    }
}
