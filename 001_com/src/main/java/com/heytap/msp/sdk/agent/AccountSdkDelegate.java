/*
 * Implements AccountSdkInterface in two ways. Each callback method becomes an action name passed
 * to one AccountSdkAgent's execute. The synchronous getters read AccountWrapperExt directly and
 * skip the agent. init stores the context and config and initializes account operations through
 * the agent; until init runs, getConfig and getContext return null. Callback removal is forwarded
 * to MspSdkManager.
 */
package com.heytap.msp.sdk.agent;

import android.content.Context;

import com.heytap.msp.account.AccountWrapperExt;
import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.account.AccountSdkInterface;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;

public class AccountSdkDelegate implements AccountSdkInterface {

    /**
     * Built with the no-arg constructor, so the agent holds MspSdkManager's context; init does not
     * hand its context to the agent.
     */
    public AccountSdkAgent accountSdkAgent = new AccountSdkAgent();
    public AccountConfig config = null;
    public Context context = null;

    @Override
    public AccountConfig getConfig() {
        return config;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void isLogin(Callback<BizResponse<Boolean>> userJsonCall) {
        // Action names passed here must match the case labels in AccountSdkAgent's switches, or
        // local execution does nothing.
        accountSdkAgent.execute("isLogin", Response.class, userJsonCall, Boolean.class);
    }

    @Override
    public void isSupportAccountCountry(Callback<BizResponse<Boolean>> userJsonCall) {
        accountSdkAgent.execute("isSupportAccountCountry",  Response.class, userJsonCall, Boolean.class);
    }

    @Override
    public void init(Context cxt, AccountConfig config) {
        this.context = cxt;
        this.config = config;
        // The context and config are stored even when the agent skips initialization because
        // account operations are already initialized.
        accountSdkAgent.initAccountOperation(cxt, config);
    }

    @Override
    public void removeCallback(Callback callback) {
        MspSdkManager.getInstance().removeCallback(callback);
    }

    @Override
    public void removeAllCallbacks() {
        MspSdkManager.getInstance().removeAllCallbacks();
    }

    @Override
    public void reqToken(AccountRequest accountRequest, Callback<BizResponse<UserEntity>> userJsonCall) {
        // This is the only method that forwards a request object. The accountReqToken name maps to
        // requestToken locally, not to login.
        accountSdkAgent.execute(accountRequest, "accountReqToken",  Response.class, userJsonCall, UserEntity.class);
    }

    @Override
    public void reqReSignIn(Callback<BizResponse<UserEntity>> userJsonCall) {
        // accountReqReSignIn maps to reSignIn locally and, remotely, goes out without an install
        // check.
        accountSdkAgent.execute("accountReqReSignIn", Response.class, userJsonCall, UserEntity.class);
    }

    @Override
    public void reqSignInAccount(Callback<BizResponse<SignInAccount>> userJsonCall){
        accountSdkAgent.execute("reqSignInAccount", Response.class, userJsonCall, SignInAccount.class);
    }



    @Override
    public void getToken(Callback<BizResponse<AuthToken>> userJsonCall) {
        accountSdkAgent.execute("getToken", Response.class, userJsonCall, AuthToken.class);
    }

    @Override
    public void logout(Callback<BizResponse<Boolean>> userJsonCall) {
        // Both logout overloads send the same reqLogout action; this one delivers the outcome to
        // the callback.
        accountSdkAgent.execute("reqLogout", Response.class, userJsonCall, Boolean.class);
    }

    @Override
    public void getUserName(Callback<BizResponse<UserName>> userJsonCall) {
        accountSdkAgent.execute("getUserName",  Response.class, userJsonCall, UserName.class);
    }

    @Override
    public void getSignInAccount(Callback<BizResponse<SignInAccount>> userJsonCall) {
        accountSdkAgent.execute("getSignIn",  Response.class, userJsonCall, SignInAccount.class);
    }

    @Override
    public void getAccountEntity(Callback<BizResponse<AccountEntity>> userJsonCall) {
        accountSdkAgent.execute("getAccountEntity", Response.class, userJsonCall, AccountEntity.class);
    }

    @Override
    public void getAccountResult(Callback<BizResponse<AccountResult>> userJsonCall) {
        accountSdkAgent.execute("getAccountResult", Response.class, userJsonCall, AccountResult.class);
    }


    @Override
    public void reqAccountCountry(Callback<BizResponse<AccountCountry>> paramCall) {
        accountSdkAgent.execute("reqAccountCountry",  Response.class, paramCall, AccountCountry.class);
    }

    @Override
    public String reqAccountCountry() {
        // The synchronous variants bypass the agent, so the install, silent-mode and forceDownload
        // handling in AccountSdkAgent does not apply to them.
        return AccountWrapperExt.reqAccountCountry();
    }

    @Override
    public void startAccountSettingsActivity() {
        // Null callback and result class mean no result is returned to the caller.
        accountSdkAgent.execute("startAccountSettingActivity",  Response.class, null, null);
    }

    @Override
    public String getToken() {
        return AccountWrapperExt.getToken();
    }

    @Override
    public String getUserName() {
        return AccountWrapperExt.getUserName();
    }

    @Override
    public boolean isSupportAccountCountry() {
        return AccountWrapperExt.isSupportAccountCountry();
    }

    @Override
    public AccountResult getAccountResult() {
        return AccountWrapperExt.getAccountResult();
    }

    @Override
    public AccountEntity getAccountEntity() {
        return AccountWrapperExt.getAccountEntity();
    }

    @Override
    public boolean isLogin() {
        return AccountWrapperExt.isLogin();
    }

    @Override
    public void logout() {
        // Same reqLogout action as the callback overload, but with no callback to receive the
        // result.
        accountSdkAgent.execute("reqLogout", Response.class, null, null);
    }
}
