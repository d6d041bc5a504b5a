/*
 * Receives the account OppoAccountLoginManager found, whether cached or fetched.
 */
package com.nearme.instant.game.oppoaccount.inter;

import com.heytap.usercenter.accountsdk.model.SignInAccount;

public interface ReqAccountCallback {
    void onReqFinish(SignInAccount signInAccount);
}
