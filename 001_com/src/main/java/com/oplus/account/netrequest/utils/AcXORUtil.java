/*
 * Flips bits in a string by XORing each byte of its default-charset encoding with a key, 8 by
 * default; for ASCII text, applying it twice with the same key restores the input.
 */
package com.oplus.account.netrequest.utils;

import android.text.TextUtils;

/**
* 明文加密算法的实现
*
*/
public class AcXORUtil {

    public static final int XOR_ENCRYPT_K = 8;

    public static String encrypt(String value) {
        return encrypt(value, XOR_ENCRYPT_K);
    }

    /**
     * 加密：每个字节与 k 异或
     */
    public static String encrypt(String cipherText, int k) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }

        byte[] cndata = cipherText.getBytes();
        for (int i = 0, j = cndata.length; i < j; i++) {
            // With k = 8, 'a' (0x61) becomes 0x69, which is 'i'.
            cndata[i] ^= k;

        }
        return new String(cndata);

    }

}
