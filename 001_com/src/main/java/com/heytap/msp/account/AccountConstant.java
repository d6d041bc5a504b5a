/*
 * Groups the account module's fixed values into nested holder classes of compile-time constants:
 * minimum app and module versions with a business number, string sign-in result codes, integer
 * request result codes, a logout broadcast action, an auth scope and method-name strings. No
 * behaviour lives here. Callers read the values by class name and compare against them or pass
 * them along. @Keep on the outer class and on each nested class marks them for retention when the
 * code is shrunk.
 */
package com.heytap.msp.account;

import androidx.annotation.Keep;

/**
 * Account module constants.
 */
@Keep
public class AccountConstant {

    @Keep
    public class SdkInfo {
        /**
         * The app minimum appears twice, as an integer code and as a version string. The module
         * minimum below is split the same way, so a change to one form needs the matching change
         * to the other.
         */
        public static final int    APP_MIN_CODE        = 1050000;
        public static final String APP_MIN_VERSION     = "1.5.0";
        public static final String BIZ_NO              = "1000002";
        public static final int    MODULE_MIN_CODE     = 1;
        public static final String MODULE_MIN_VERSION  = "1.0.1";
    }

    @Keep
    public class SignInAccountResultCode {
        /**
         * These codes are strings, not ints, so compare them with equals rather than ==.
         * AccountWrapper puts ACCOUNT_NOT_LOGIN ("1001") into the SignInAccount it builds when the
         * SDK returns no account.
         */
        public static final String ACCOUNT_EXCEPTION      = "3013";
        public static final String ACCOUNT_LOGIN_FAILED   = "1002";
        public static final String ACCOUNT_NOT_LOGIN      = "1001";
        public static final String GET_CACHE_USER_INFO_SUCCESS = "2000";
        public static final String GET_REMOTE_DATA_FAILED = "1004";
        public static final String GET_USER_INFO_SUCCESS  = "1000";
        public static final String NETWORK_EXCEPTION       = "2001";
        public static final String OPERATION_FAILED       = "1003";
        public static final String TOKEN_INVALID          = "3040";
        public static final String USERID_NOT_EXIST       = "3031";
    }

    @Keep
    public class UserEntityResult {
        /**
         * All of these are eight-digit codes in two bands, 30001xxx and 30003xxx. None equals
         * 40001000, the value AccountWrapper substitutes for a zero response code.
         */
        public static final int REQ_APK_NOT_EXIST           = 30001007;
        public static final int REQ_CANCEL                  = 30001004;
        public static final int REQ_EXCEPTION               = 30001006;
        public static final int REQ_FAILED                  = 30001002;
        public static final int REQ_LOW_VERSION_SDK         = 30003041;
        public static final int REQ_NONE_ACCOUNT            = 30003042;
        public static final int REQ_NOT_SHOW_LOGIN_PAGE     = 30003046;
        public static final int REQ_NO_SUPPORT_ACCOUNT      = 30003044;
        public static final int REQ_NO_SUPPORT_ACCOUNT_NAME = 30003045;
        public static final int REQ_OCCUPY                  = 30001005;
        public static final int REQ_PARAM_ERROR             = 30001102;
        public static final int REQ_SUCCESS                 = 30001001;
        public static final int REQ_TOKEN_NOT_EXIST         = 30003040;
        public static final int REQ_USER_CENTER_NOT_EXIST   = 30003043;
    }

    @Keep
    public class Receiver {
        /**
         * Intent action string for the logout broadcast. Senders and receivers must use this exact
         * value to match.
         */
        public static final String LOGOUT_ACTION = "com.heytap.msp.usercenter.account_logout";
    }

    @Keep
    public class AuthScope {
        /**
         * Scope value sent when requesting profile authorization.
         */
        public static final String AUTH_SCOPE_PROFILE = "profile";
    }

    @Keep
    public class MethodName {
        /**
         * Most values equal the names of AccountWrapper methods, for example getAccountEntity and
         * reqToken. START_ACCOUNT_SETTINGS_ACTIVITY holds "startAccountSettingActivity", which
         * follows the wrapper's method spelling rather than the constant's.
         */
        public static final String ACCOUNT_REQ_RE_SIGN_IN                                  = "accountReqReSignIn";
        public static final String ACCOUNT_REQ_TOKEN                                       = "accountReqToken";
        public static final String GET_ACCOUNT_ENTITY                                      = "getAccountEntity";
        public static final String GET_ACCOUNT_INFO                                        = "getAccountInfo";
        public static final String GET_ACCOUNT_NAME                                        = "getAccountName";
        public static final String GET_ACCOUNT_RESULT                                      = "getAccountResult";
        public static final String GET_SIGN_IN                                             = "getSignIn";
        public static final String GET_TOKEN                                               = "getToken";
        public static final String GET_USER_NAME                                           = "getUserName";
        public static final String IS_LOGIN                                                = "isLogin";
        public static final String IS_SUPPORT_ACCOUNT_COUNTRY                              = "isSupportAccountCountry";
        public static final String REQ_ACCOUNT_COUNTRY                                     = "reqAccountCountry";
        public static final String REQ_LOGOUT                                              = "reqLogout";
        public static final String REQ_RE_SIGN_IN                                          = "reqReSignIn";
        public static final String REQ_SIGN_IN_ACCOUNT                                     = "reqSignInAccount";
        public static final String REQ_TOKEN                                               = "reqToken";
        public static final String START_ACCOUNT_SETTINGS_ACTIVITY                         = "startAccountSettingActivity";
    }
}
