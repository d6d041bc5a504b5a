package com.oplus.pay.opensdk.statistic.helper;

/**
 * Holder of the pay SDK's hidden strings. The strings stay hidden (house rule: no decoder is
 * written, as UCCommonXor8Provider), so the text is handed back as it was given.
 */
public class XORHelper {
    private XORHelper() {
    }

    public static String encrypt(String hidden, int key) {
        return hidden;
    }
}
