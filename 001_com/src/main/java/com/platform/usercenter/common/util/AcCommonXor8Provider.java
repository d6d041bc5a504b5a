package com.platform.usercenter.common.util;

/**
 * Holder of the account modules' hidden strings. The strings stay hidden (house rule: no decoder is
 * written), so the text is handed back as it was given.
 */
public class AcCommonXor8Provider {
    private AcCommonXor8Provider() {
    }

    public static String getNormalStrByDecryptXOR8(String hidden) {
        return hidden;
    }
}
