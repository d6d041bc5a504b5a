/*
 * Key names for account fields, each a compile-time string constant that code reading or writing
 * account data as key-value pairs can share; there is no logic here.
 */
package com.oplus.web.container.jsbridge.account.model;

public class AccountConstant {

    public static final String SSOID_KEY = "ssoid";

    public static final String ACCOUNT_NAME_KEY = "accountName";

    public static final String AUTH_TOKEN_KEY = "authToken";

    public static final String SECONDARY_TOKEN_KEY = "secondaryToken";

    public static final String LOGIN_STATUS_KEY = "isLogin";

    public static final String COUNTRY_KEY = "country";

    public static final String CLASSIFY_BY_AGE_KEY = "classifyByAge";

    public static final String DEVICE_ID_KEY = "deviceId";

}
