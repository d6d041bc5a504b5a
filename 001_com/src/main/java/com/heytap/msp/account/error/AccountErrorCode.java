/*
 * Integer error codes for the account module, numbered consecutively from 21001 to 21007. Each one
 * has a similarly named failure message in AccountMessage.
 */
package com.heytap.msp.account.error;

import androidx.annotation.Keep;

import com.heytap.msp.result.BaseErrorCode;

@Keep
public class AccountErrorCode extends BaseErrorCode {
    public static final int ERROR_ACCOUNT_RESPONSE_INCORRECT = 21001;
    public static final int ERROR_ACCOUNT_LOGIN_FAIL = 21002;
    public static final int ERROR_ACCOUNT_TOKEN_REFRESH_FAIL = 21003;
    public static final int ERROR_ACCOUNT_CANCEL_TOKEN_REFRESH = 21004;
    public static final int ERROR_ACCOUNT_GET_USER_INFO_FAIL = 21005;
    public static final int ERROR_ACCOUNT_TOKEN_IS_NULL = 21006;
    public static final int ERROR_ACCOUNT_RESPONSE_IS_NULL = 21007;

}
