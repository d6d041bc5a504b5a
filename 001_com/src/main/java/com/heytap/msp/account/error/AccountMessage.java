/*
 * Fixed message strings for account operations, covering both outcomes. Success messages such as
 * LOGIN_SUCCESS and GET_TOKEN_SUCCESS have no matching code in AccountErrorCode. Failure messages
 * such as LOGIN_FAIL and TOKEN_IS_NULL are named like the constants in that class.
 */
package com.heytap.msp.account.error;

public class AccountMessage {

    /**
     * Generic success text, shared across operations that have no dedicated message.
     */
    public static final String SUCCESS = "success";
    public static final String RESPONSE_INCORRECT = "account response incorrect";
    public static final String LOGIN_SUCCESS = "account login success";
    public static final String LOGIN_FAIL = "account login fail";
    public static final String TOKEN_REFRESH_SUCCESS = "account token refresh success";
    public static final String TOKEN_REFRESH_FAIL = "account token refresh fail";
    public static final String CANCEL_TOKEN_REFRESH = "account cancel token refresh";
    public static final String GET_TOKEN_SUCCESS = "account get token success";
    /**
     * Unlike the other constants, this text carries no "account" prefix, so code that matches on
     * that prefix will not find it.
     */
    public static final String LOGIN_NOT_EXISTS = "login no exists";
    public static final String LOGOUT_SUCCESS = "account logout success";
    public static final String IS_LOGIN_SUCCESS = "account isLogin success";
    public static final String GET_USER_INFO_SUCCESS = "account get user info success";
    public static final String GET_USER_INFO_FAIL = "account get userInfo fail";
    public static final String TOKEN_IS_NULL = "account token is null";
    public static final String RESPONSE_IS_NULL = "account response is NULL";
    public static final String GET_USER_NAME_SUCCESS = "get userName success";
    public static final String GET_ACCOUNT_NAME_SUCCESS = "get accountName success";
    public static final String GET_ACCOUNT_ENTITY_SUCCESS = "get accountEntity success";
    public static final String IS_SUPPORT_ACCOUNT_COUNTRY_SUCCESS = "account isSupportAccountCountry success";
    public static final String REQ_ACCOUNT_COUNTRY_SUCCESS = "request accountCountry success";

}
