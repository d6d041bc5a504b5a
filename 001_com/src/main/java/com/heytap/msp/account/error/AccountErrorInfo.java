/*
 * Holds fixed message strings describing outcomes of account operations such as login, logout,
 * token fetch and refresh, and user info lookup. As interface constants initialised with literals,
 * they are compile-time constants and are inlined into any class that reads them, so a changed
 * value takes effect only after those readers are recompiled.
 */
package com.heytap.msp.account.error;

public interface AccountErrorInfo {
    /**
     * Successes and failures are both plain text with no separate flag, so callers that match on
     * these strings depend on the exact wording.
     */
    public static final String ACCOUNT_CANCEL_TOKEN_REFRESH = "account cancel token refresh";
    public static final String ACCOUNT_GET_ACCOUNT_ENTITY = "get accountEntity success";
    public static final String ACCOUNT_GET_ACCOUNT_NAME = "get accountName success";
    public static final String ACCOUNT_GET_TOKEN_SUCCESS = "account get token success";
    public static final String ACCOUNT_GET_USERNAME = "get userName success";
    public static final String ACCOUNT_GET_USER_INFO_FAIL = "account get userInfo fail";
    public static final String ACCOUNT_GET_USER_INFO_SUCCESS = "account get user info success";
    public static final String ACCOUNT_IS_LOGIN_SUCCESS = "account isLogin success";
    public static final String ACCOUNT_IS_SUPPORT_ACCOUNT_COUNTRY_SUCCESS = "account isSupportAccountCountry success";
    public static final String ACCOUNT_LOGIN_FAIL = "account login fail";
    public static final String ACCOUNT_LOGIN_SUCCESS = "account login success";
    public static final String ACCOUNT_LOGOUT_SUCCESS = "account logout success";
    public static final String ACCOUNT_NO_LOGIN = "login no exists";
    public static final String ACCOUNT_REQ_ACCOUNT_COUNTRY = "request accountCountry success";
    public static final String ACCOUNT_RESPONSE_INCORRECT = "account response incorrect";
    public static final String ACCOUNT_TOKEN_IS_NULL = "account token is null";
    public static final String ACCOUNT_TOKEN_REFRESH_FAIL = "account token refresh fail";
    public static final String ACCOUNT_TOKEN_REFRESH_SUCCESS = "account token refresh success";
    public static final String ERROR_ACCOUNT_RESPONSE_IS_NULL = "account response is NULL";
    public static final String SUCCESS = "success";
}
