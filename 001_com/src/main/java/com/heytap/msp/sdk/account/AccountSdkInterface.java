package com.heytap.msp.sdk.account;

import android.content.Context;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;

/**
 * Account SDK interface
 */
public interface AccountSdkInterface {

    /**
     * Get token information
     *
     * @return - token
     */
    String getToken();

    /**
     * Get name information
     *
     * @return - user name
     */
    String getUserName();

    /**
     * Is it logged in?
     *
     * @return - Returns true or false
     */
    boolean isLogin();

    /**
     * Logoff account
     */
    void logout();

    /**
     * Are account areas supported?
     *
     * @return - Returns true or false
     */
    boolean isSupportAccountCountry();

    /**
     * Request country information
     *
     * @return - country
     */
    String reqAccountCountry();

    /**
     * Start the account settings interface
     */
    void startAccountSettingsActivity();

    /**
     * Request token information
     *
     * @param accountRequest - Data requested
     * @param userJsonCall   - callback receiving the user entity
     */
    void reqToken(AccountRequest accountRequest, Callback<BizResponse<UserEntity>> userJsonCall);

    /**
     * Get token information asynchronously
     *
     * @param userJsonCall - callback receiving the AuthToken
     */
    void getToken(Callback<BizResponse<AuthToken>> userJsonCall);


    /**
     * Get the name
     *
     * @param userJsonCall - callback receiving the UserName
     */
    void getUserName(Callback<BizResponse<UserName>> userJsonCall);

    /**
     * Request logout
     *
     * @param userJsonCall - callback receiving whether the logout succeeded
     */
    void logout(Callback<BizResponse<Boolean>> userJsonCall);


    /**
     * Retrieve login status asynchronously and return to you via callback
     *
     * @param userJsonCall - callback
     */
    void isLogin(Callback<BizResponse<Boolean>> userJsonCall);

    /**
     * Is it supported by the districts?
     *
     * @param userJsonCall - callback
     */
    void isSupportAccountCountry(Callback<BizResponse<Boolean>> userJsonCall);

    /**
     * Request country information
     *
     * @param paramCall - callback receiving the AccountCountry
     */
    void reqAccountCountry(Callback<BizResponse<AccountCountry>> paramCall);


    /**
     * Retrieve data related to the account kit asynchronously and return it to you via a callback
     *
     * @param userJsonCall - callback receiving the AccountEntity
     */
    void getAccountEntity(Callback<BizResponse<AccountEntity>> userJsonCall);


    void getAccountResult(Callback<BizResponse<AccountResult>> userJsonCall);


    /**
     * Request SignIn information
     *
     * @param userJsonCall - callback receiving the SignInAccount
     */
    void getSignInAccount(Callback<BizResponse<SignInAccount>> userJsonCall);

    /**
     * Request re SignIn
     *
     * @param userJsonCall - callback receiving the UserEntity
     */
    void reqReSignIn(Callback<BizResponse<UserEntity>> userJsonCall);

    /**
     * Request signIn
     *
     * @param userJsonCall - callback receiving the SignInAccount
     */
    void reqSignInAccount(Callback<BizResponse<SignInAccount>> userJsonCall);

    /**
     * Remove the listener
     *
     * @param callback - Callback on removal
     */
    void removeCallback(Callback callback);


    /**
     * Remove all listeners
     */
    void removeAllCallbacks();

    /**
     * Set parameters
     *
     * @param cxt    - Context
     * @param config - configuration of the account module
     */
    void init(Context cxt, AccountConfig config);


    /**
     * Get account config
     *
     * @return - AccountConfig
     */
    AccountConfig getConfig();

    /**
     * Get context
     *
     * @return - context
     */
    Context getContext();

    /**
     * get data related to the account kit synchronously
     *
     * @return - AccountResult
     */
    AccountResult getAccountResult();

    /**
     * get data related to the account kit synchronously
     *
     * @return - AccountEntity
     */
    AccountEntity getAccountEntity();
}
