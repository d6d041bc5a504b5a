package com.platform.oms.oauth.tool;

/**
 * Outcomes of an authorisation that the client app is told of, each with its code and message.
 */
public enum AuthError {
    ERROR_AUTH_SUCESS("0", "success"),
    ERROR_AUTH_REFUSEE("1001", "user refused the authorization"),
    ERROR_AUTH_CANCEL("1002", "user canceled the authorization"),
    ERROR_AUTH_UNAVAILABLE("1003", "authorization request unavailable"),
    ERROR_AUTH_GETTOKEN_FAIL("1004", "get token failed"),
    ERROR_AUTH_EMPTY_OPERATERESULT("1005", "authorization page returned no result"),
    ERROR_AUTH_NETWORK("1006", "network error"),
    ERROR_AUTH_ACCOUNT_UNLOGIN("1007", "account not logged in"),
    ERROR_GET_USER_AUTH_INFO("1008", "get user authorization info failed");

    private final String mErrorCode;
    private final String mErrorMessage;

    AuthError(String errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
