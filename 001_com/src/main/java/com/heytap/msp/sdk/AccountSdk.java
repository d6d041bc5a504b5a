/*
 * Static facade for account operations that uses two paths. Most methods forward to one shared
 * AccountSdkInterface delegate held in a static field, and init hands the context and
 * AccountConfig to that same delegate. The other methods build a new AccountSdkAgent per call and
 * run execute with a remote method name, Response.class, the caller's callback and the expected
 * result class. Several operations exist in both forms, for example getToken() through the
 * delegate and getToken(callback) through an agent, so overloads with the same name do not share
 * an implementation. A forceDownload flag is also kept here as plain static state.
 */
package com.heytap.msp.sdk;

import android.content.Context;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountRequest;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.account.AccountConfig;
import com.heytap.msp.sdk.account.AccountSdkInterface;
import com.heytap.msp.sdk.agent.AccountSdkAgent;
import com.heytap.msp.sdk.agent.AccountSdkDelegate;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.callback.Callback;
import com.heytap.msp.sdk.base.common.util.AppVersionUtil;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.nearme.aidl.UserEntity;

/**
 * 账号相关API
 */
public class AccountSdk {
    /**
     * This one delegate instance is created when the class loads and serves every delegate-backed
     * method below.
     */
    private static AccountSdkInterface mDelegate = new AccountSdkDelegate();
    /**
     * Public and mutable, so it can be written directly as well as through setForceDownload. It
     * starts as true.
     */
    public static boolean forceDownload = true;

    public static void init(Context context, AccountConfig config) {
        mDelegate.init(context, config);
    }

    /**
     * 判断是否登录
     *
     * @param callback 是否登录信息返回
     */
    public static void isLogin(Callback<BizResponse<Boolean>> callback) {
        mDelegate.isLogin(callback);
    }

    /**
     * 账号国家信息
     *
     * @param callback 是否支持账号国家信息
     */
    public static void isSupportAccountCountry(Callback<BizResponse<Boolean>> callback) {
        mDelegate.isSupportAccountCountry(callback);
    }

    /**
     * 账号国家信息
     */
    public static String reqAccountCountry() {
        return mDelegate.reqAccountCountry();
    }

    /**
     * 主动登录（联网登录)
     *
     * @param request  入参
     * @param callback 用户信息返回
     */
    public static void login(AccountRequest request, Callback<BizResponse<AccountResponse>> callback) {
        // The three short login overloads all go to the three-argument login and pass null for
        // whatever they lack, the request, the context or both.
        login(request, null, callback);
    }

    /**
     * 主动登录 (联网登录)
     *
     * @param context  上下文
     * @param callback 用户信息返回 success 默认为Response.class
     */
    public static void login(Context context, Callback<BizResponse<AccountResponse>> callback) {
        login(null, context, callback);
    }

    /**
     * 主动登录（联网登录)
     *
     * @param callback 用户信息返回
     */
    public static void login(Callback<BizResponse<AccountResponse>> callback) {
        login(null, null, callback);
    }

    /**
     * 主动登出（联网注销)
     */
    public static void logout() {
        mDelegate.logout();
    }

    /**
     * 主动登出（联网注销)
     *
     * @param callback 登出是否成功的信息返回
     */
    public static void logout(Callback<BizResponse<Boolean>> callback) {
        mDelegate.logout(callback);
    }

    /**
     * 获取应用包名信息
     *
     * @return 应用包名信息
     */
    public static String[] getAppPackageNames() {
        // The agent is built only to query routing. For example, when shouldUseApp is true the
        // result is {"com.heytap.htms", originPackage}, and otherwise it is the one-element array
        // {originPackage}.
        AccountSdkAgent agent = new AccountSdkAgent();
        return agent.shouldUseApp() ? new String[]{"com.heytap.htms", agent.getOriginAppPackage()} : new String[]{agent.getOriginAppPackage()};
    }

    /**
     * 是否是强制下载
     *
     * @return 是否是强制下载
     */
    public static boolean isForceDownload() {
        return forceDownload;
    }

    /**
     * 设置是否是强制下载
     *
     * @param forceDownload 是否是强制下载
     */
    public static void setForceDownload(boolean forceDownload) {
        // This writes the shared static flag, so every later isForceDownload call sees the new
        // value.
        AccountSdk.forceDownload = forceDownload;
    }

    /**
     * 移除所有回调call
     */
    public static void removeAllCallbacks() {
        mDelegate.removeAllCallbacks();
    }

    /**
     * 移除单个回调call
     *
     * @param callback 需要被移除的call
     */
    public static void removeCallback(Callback callback) {
        mDelegate.removeCallback(callback);
    }

    /**
     * 判断是否登录
     *
     * @return boolean (调用AccountSdkDelegate里面的方法）
     */
    public static boolean isLogin() {
        return mDelegate.isLogin();
    }

    /**
     * 是否使用App
     *
     * @return boolean
     */
    public static boolean shouldUseMsp() {
        // A new agent is created on each call, so the answer comes from the agent's state at that
        // moment.
        return new AccountSdkAgent().shouldUseApp();
    }

    /**
     * 获取TOKEN
     *
     * @return TOKEN (调用AccountSdkDelegate里面的方法)
     */
    public static String getToken() {
        return mDelegate.getToken();
    }

    public static String getUserName() {
        return mDelegate.getUserName();
    }

    @Deprecated
    public static void getUserName(Callback<BizResponse<UserName>> callback) {
        mDelegate.getUserName(callback);
    }

    /**
     * 根据布尔参数构建配置并初始化
     *
     * @param context 上下文
     * @param isQA    配置参数
     */
    @Deprecated
    public static void init(Context context, boolean isQA) {
        // This deprecated path turns the isQA boolean into the builder's setIsFromOp flag and then
        // initializes the delegate exactly as init(context, config) does.
        AccountConfig config = (new AccountConfig.Builder()).setIsFromOp(isQA).build();
        mDelegate.init(context, config);
    }

    /**
     * 登录Token
     *
     * @param request  入参
     * @param callback CallBack 用户信息返回 success 默认为Response.class
     */
    public static void reqToken(AccountRequest request, Callback<BizResponse<UserEntity>> callback) {
        mDelegate.reqToken(request, callback);
    }

    /**
     * 登录Token
     *
     * @param context  上下文
     * @param request  入参 类型AccountRequest
     * @param callback CallBack 用户信息返回 success 默认为 UserEntity.class
     */
    public static void reqToken(Context context, AccountRequest request, Callback<BizResponse<UserEntity>> callback) {
        // Unlike reqToken(request, callback), which goes to the delegate, this overload skips it
        // and runs "accountReqToken" on an agent bound to the given context.
        new AccountSdkAgent(context).execute(request, "accountReqToken", Response.class, callback, UserEntity.class);
    }

    /**
     * 登录Token
     *
     * @param callback 用户信息返回 success 默认为Response.class
     */
    public static void getToken(Callback<BizResponse<AuthToken>> callback) {
        // Runs "getToken" on an agent and delivers an AuthToken, whereas getToken() without
        // arguments returns a String from the delegate.
        new AccountSdkAgent().execute("getToken", Response.class, callback, AuthToken.class);
    }

    /**
     * 主动登录 (联网登录)
     *
     * @param request  入参
     * @param context  上下文
     * @param callback 用户信息返回 success 默认为Response.class
     */
    public static void login(AccountRequest request, Context context, Callback<BizResponse<AccountResponse>> callback) {
        // All login overloads end here. The context, which may be null, goes to the agent's
        // constructor, and the remote method is "reqToken" with an AccountResponse result.
        new AccountSdkAgent(context).execute(request, "reqToken", Response.class, callback, AccountResponse.class);
    }

    /**
     * 刷新Token （联网刷新）
     *
     * @param callback 用户信息返回
     */
    public static void refreshToken(Callback<BizResponse<AccountResponse>> callback) {
        // Uses the same remote name, "reqReSignIn", that AccountGCSdk uses. Here it expects
        // AccountResponse, while reqReSignIn(callback) below goes to the delegate and expects
        // UserEntity.
        new AccountSdkAgent().execute("reqReSignIn", Response.class, callback, AccountResponse.class);
    }

    /**
     * 接口用于App感知用户重新登录，从而更新UI
     *
     * @param callback callBack
     */
    public static void reqReSignIn(Callback<BizResponse<UserEntity>> callback) {
        mDelegate.reqReSignIn(callback);
    }

    /**
     * 账号国家信息
     *
     * @param callback CallBack
     */
    public static void reqAccountCountry(Callback<BizResponse<AccountCountry>> callback) {
        // The callback form goes through an agent with an AccountCountry result, while the
        // no-argument reqAccountCountry returns a String from the delegate.
        new AccountSdkAgent().execute("reqAccountCountry", Response.class, callback, AccountCountry.class);
    }


    /**
     * 启动 AccountSettings 页面
     */
    public static void startAccountSettingsActivity() {
        mDelegate.startAccountSettingsActivity();
    }

    /**
     * 旧登录接口
     */
    public static AccountEntity getAccountEntity() {
        return mDelegate.getAccountEntity();
    }

    /**
     * 旧登录接口
     */
    public static void getAccountEntity(Callback<BizResponse<AccountEntity>> callback) {
        mDelegate.getAccountEntity(callback);
    }

    /**
     * 旧登录接口
     */
    public static AccountResult getAccountResult() {
        return mDelegate.getAccountResult();
    }

    /**
     * 旧登录接口
     */
    public static void getAccountResult(Callback<BizResponse<AccountResult>> callback) {
        mDelegate.getAccountResult(callback);
    }

    /**
     * 是否有新版本
     */
    public static boolean hasUpgrade() {
        AccountSdkAgent accountSdkAgent = new AccountSdkAgent();
        // Short-circuits: when shouldUseApp is false the result is false and no version is read.
        // Otherwise the comparison is strict, so a minimum code of 300 against a reported 250
        // gives true, and 300 against 300 gives false.
        return accountSdkAgent.shouldUseApp()
                && accountSdkAgent.getAppMinCode() > AppVersionUtil.getVersionCode(MspSdkManager.getInstance().getContext());
    }

    /**
     * 请求SignInAccount
     */
    public static void reqSignInAccount(Callback<BizResponse<SignInAccount>> callback) {
        // Requests a SignInAccount through an agent, while getSignInAccount just below asks the
        // delegate for the same type.
        new AccountSdkAgent().execute("reqSignInAccount", Response.class, callback, SignInAccount.class);
    }

    /**
     * 获取SignInAccount
     *
     * @param callback SignInAccount返回
     */
    public static void getSignInAccount(Callback<BizResponse<SignInAccount>> callback) {
        mDelegate.getSignInAccount(callback);
    }

    public static void getAccountInfo(Callback<BizResponse<BasicUserInfo>> callback) {
        // Runs "getAccountInfo" on a new agent and delivers the result as BasicUserInfo.
        new AccountSdkAgent().execute("getAccountInfo", Response.class, callback,
                BasicUserInfo.class);
    }

}
