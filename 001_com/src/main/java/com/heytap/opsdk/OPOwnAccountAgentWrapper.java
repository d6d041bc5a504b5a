package com.heytap.opsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.heytap.service.accountsdk.IStatistics;
import com.heytap.usercenter.accountsdk.AccountAgentInterface;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.tools.env.IEnvConstant;

/**
 * Stand-in for the sign-in SDK's agent that asks the device's own account app. That app is not
 * part of this build, so nobody is signed in: queries answer null or false, sign-in requests finish
 * unsigned and token requests send their handler a message without a user entity.
 */
public class OPOwnAccountAgentWrapper implements AccountAgentInterface {

    @Override
    public boolean isLogin(Context context, String appCode) {
        return false;
    }

    @Override
    public String getToken(Context context, String appCode) {
        return null;
    }

    @Override
    public String getUserName(Context context, String appCode) {
        return null;
    }

    @Override
    public String getAccountName(Context context, String appCode) {
        return null;
    }

    @Override
    public AccountEntity getAccountEntity(Context context, String appCode) {
        return null;
    }

    @Override
    public AccountResult getAccountResult(Context context, String appCode) {
        return null;
    }

    @Override
    public void getSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        reqSignInAccount(context, appCode, callback);
    }

    @Override
    public void reqSignInAccount(Context context, String appCode, AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        if (callback == null) {
            return;
        }
        callback.onReqStart();
        SignInAccount account = new SignInAccount();
        account.isLogin = false;
        callback.onReqFinish(account);
    }

    @Override
    public void reqToken(Context context, Handler handler, String appCode) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler));
        }
    }

    @Override
    public void reqReSignin(Context context, Handler handler, String appCode) {
        reqToken(context, handler, appCode);
    }

    @Override
    public void reqLogout(Context context, String appCode) {
    }

    @Override
    public boolean isSupportAccountCountry(Context context) {
        return false;
    }

    @Override
    public String reqAccountCountry(Context context) {
        return null;
    }

    @Override
    public void startAccountSettingActivity(Context context, String appCode) {
    }

    @Override
    public void init(Context context, IStatistics statistics, IEnvConstant envConstant) {
    }

    @Override
    public void sendSingleReqMessage(UserEntity userEntity) {
    }

    @Override
    public boolean isVersionUpV320(Context context) {
        return false;
    }

    @Override
    public boolean hasUserCenterApp(Context context) {
        return false;
    }
}
