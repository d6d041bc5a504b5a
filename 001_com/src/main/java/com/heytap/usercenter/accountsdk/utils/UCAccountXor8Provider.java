package com.heytap.usercenter.accountsdk.utils;

/**
 * Holder of the account SDK's hidden broadcast action names. The names stay hidden (house rule: no
 * decoder is written, as UCCommonXor8Provider), so each getter gives the empty name.
 */
public class UCAccountXor8Provider {
    private UCAccountXor8Provider() {
    }

    public static String getProviderUsercenterAccountLoginXor8() {
        return "";
    }

    public static String getProviderUsercenterAccountLogoutXor8() {
        return "";
    }

    public static String getProviderUsercenterAccountModifyNameXor8() {
        return "";
    }

    public static String getProviderUsercenterAccountLogoutComponentSafeXor8() {
        return "";
    }

    public static String getProviderUsercenterAccountModifyNameComponentSafeXor8() {
        return "";
    }

    public static String getProviderUsercenterAccountLoginComponentSafeXor8() {
        return "";
    }
}
