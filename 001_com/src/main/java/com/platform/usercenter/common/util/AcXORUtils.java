/*
 * XORs each byte of a string's default-charset encoding with a key and builds a new string, so
 * applying the same key twice gives back the original bytes.
 */
package com.platform.usercenter.common.util;

import android.text.TextUtils;

/**
 * desc : xor 加解密
 */
public class AcXORUtils {

    private static final int DEFAULT_KEY = 0x8;

    public static String encrypt(String input) {
        return encrypt(input, DEFAULT_KEY);
    }

    public static String encrypt(String input, int key) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        byte[] byteInput = input.getBytes();
        for (int i = 0, len = byteInput.length; i < len; i++) {
            // The compound assignment narrows to byte, so only the low 8 bits of key change the
            // result.
            byteInput[i] ^= key;
        }

        return new String(byteInput);
    }
}
