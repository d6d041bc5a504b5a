package com.nearme.play.sdk.account;

/**
 * 登录结果回调及失败错误码
 */
public interface ILoginListener {

    /**
     * 账号属地不在中国CN,不允许登录
     */
    public static final int ERROR_ACCOUNT_NOT_CN = 1;
    /**
     * 请求平台token出错
     */
    public static final int REQUEST_PLAT_TOKEN_ERROR = 2;
    /**
     * 获取oppo帐号token失败
     */
    public static final int REQUEST_OPPO_TOKEN_FAIL = 3;
    /**
     * 登录平台帐号失败
     */
    public static final int REQUEST_PLAT_TOKEN_FAIL = 4;
    /**
     * 请求平台登录凭证请求成功，请求结果为null
     */
    public static final int REQUEST_PLAT_TOKEN_RESULT_NULL = 5;
    /**
     * 登录请求返回的帐号信息为null
     */
    public static final int LOGIN_REQUEST_ACCOUNTINFO_NULL = 6;

    /**
     * 登录成功
     */
    public void onLoginSuccess(String msg);

    /**
     * 登录失败
     */
    public void onLoginFail(int errCode, String errMsg);
}
