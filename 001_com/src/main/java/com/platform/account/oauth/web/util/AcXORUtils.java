/*
 * XORs every byte of a string with a key (8 unless one is given) and builds a new string from the
 * result. Null or empty input returns "".
 */
package com.platform.account.oauth.web.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * XOR tool class
 */
@Keep
public class AcXORUtils {

    /**
     * XOR encrypt
     */
    public static String encrypt(String msg) {
        return encrypt(msg, 8);
    }

    /**
     * XOR encrypt
     */
    public static String encrypt(String msg, int secret) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        byte[] bs = msg.getBytes();
        int bslen = bs.length;
        for (int i = 0; i < bslen; i++) {
            // XOR on a byte keeps only the key's low 8 bits. Both conversions use the platform
            // default charset.
            bs[i] ^= secret;
        }
        return new String(bs);
    }

}
