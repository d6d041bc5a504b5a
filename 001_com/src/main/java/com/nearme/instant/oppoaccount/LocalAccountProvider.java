/*
 * Account provider used inside the provider process, forwarding calls to the OPPOAccountManager
 * singleton in this same process.
 */
package com.nearme.instant.oppoaccount;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.nearme.common.util.AppUtil;

public class LocalAccountProvider implements AccountProvider {

    /**
     * Passed on as the needRefresh argument of the manager's reLogin.
     */
    public boolean autoRefresh;

    public LocalAccountProvider(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    public boolean startVerify(Context context, String appId, String businessId,
                               String appSecret, AccountProvider.VerifyCallback callback) {
        return OPPOAccountManager.getInstance().startVerify(context, appId, businessId, appSecret, callback);
    }

    @Override
    public void reLogin(LoginCallback2 callback2) {
        OPPOAccountManager.getInstance().reLogin(callback2, autoRefresh);
    }

    @Override
    public void login(LoginCallback2 callback2) {
        OPPOAccountManager.getInstance().login(callback2);
    }

    @Override
    public String getSsoId() {
        return OPPOAccountManager.getInstance().getSsoId();
    }

    @Override
    public String getToken() {
        // Reads the token straight from AccountAgent rather than through the manager, so no
        // token-change event is sent. A null or empty token is reported as "-1".
        String token = AccountAgent.getToken(AppUtil.getAppContext().getApplicationContext(), "20142");
        return TextUtils.isEmpty(token) ? "-1" : token;
    }

    @Override
    public boolean isLogin() {
        return OPPOAccountManager.getInstance().isLogin();
    }
}
