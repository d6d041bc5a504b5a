package com.platform.usercenter.basic.provider;

/**
 * Holder of the user-center modules' hidden strings. The strings stay hidden (house rule: no decoder
 * is written), so the text is handed back as it was given, and the hidden package name is empty.
 */
public class UCCommonXor8Provider {
    private UCCommonXor8Provider() {
    }

    public static String getNormalStrByDecryptXOR8(String hidden) {
        return hidden;
    }

    public static String getPkgnameOpHtXor8() {
        return "";
    }
}
