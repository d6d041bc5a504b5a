/*
 * Turns the account SDK's basic-user-info reply into an AccountInfo for the listener of the
 * AccountInfoTask that made the request. A reply with a body is copied field by field and passed
 * on with the SDK's code and message. A reply without one is passed on as null, and a sign-in
 * request follows when the task asked for refresh.
 */
package com.nearme.instant.oppoaccount;

import app.core.AccountInfo;

import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.nearme.instant.common.utils.LogUtility;

public class AccountInfoCallback implements Callback<BizResponse<BasicUserInfo>> {
    public final AccountInfoTask task;

    public AccountInfoCallback(AccountInfoTask task) {
        this.task = task;
    }

    @Override
    public void callback(BizResponse<BasicUserInfo> result) {
        LogUtility.e("OPPOAccountManager", "code:" + result.getCode() + "  message: " + result.getMessage());
        // Only a missing body counts as failure; the code is forwarded unchanged either way.
        if (result.getResponse() != null) {
            BasicUserInfo basicInfo = result.getResponse();
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.avatarUrl = basicInfo.avatarUrl;
            accountInfo.ssoid = basicInfo.ssoid;
            accountInfo.country = basicInfo.country;
            accountInfo.countryCallingCode = basicInfo.countryCallingCode;
            accountInfo.boundPhone = basicInfo.boundPhone;
            accountInfo.accountName = basicInfo.accountName;
            accountInfo.userName = basicInfo.userName;
            accountInfo.gender = basicInfo.gender;
            this.task.callback.onAccountInfo(result.getCode(), result.getMessage(), accountInfo);
        } else {
            this.task.callback.onAccountInfo(result.getCode(), result.getMessage(), null);
            // The sign-in result goes only to LoginLogCallback, so the listener is not called a
            // second time.
            if (this.task.refresh) {
                OPPOAccountManager.performSignIn(this.task.manager, new LoginLogCallback(this));
            }
        }

    }
}
