package com.platform.usercenter.common.constants;

/**
 * Names shared with the account app: its packages, the actions that open its pages and the keys of
 * its manifest meta-data. The account app's own names are hidden strings in this code and stay
 * erased here (house rule: hidden strings are not decoded), so they match no installed app.
 */
public class AcConstants {
    public static final String ACTION_USERCENTER_ACCOUNT_LOGOUT = "com.heytap.usercenter.account_logout";
    public static final String providerUsercenterAccountLogoutXor8 = "";

    public static final String PACKAGE_NAME_OPUSERCENTER = "";
    public static final String PACKAGE_NAME_OPS_ACCOUNT = "";

    public static final String METADATA_LOGIN_REGISTER_SCENEID = "login_register_sceneid";
    public static final String METADATA_SETTINGS_LOGIN_STATUS = "settings_login_status";
    public static final String METADATA_SUPPORT_SETTINGS_LOGIN = "support";

    private AcConstants() {
    }

    public static String getPackageNameNewUserCenterXor8() {
        return "";
    }

    public static String getPackageNameNewAccountUserCenterXor8() {
        return "";
    }

    public static String getHTPackageName() {
        return "";
    }

    public static String getGreenPackageName() {
        return "";
    }

    public static String getTeenageActionStr() {
        return "";
    }

    public static String getVerifyActionStr() {
        return "";
    }
}
