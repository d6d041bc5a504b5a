package com.ixtavio.cmn.an.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码（NO_WRAP）。
 */
public final class Base64Tool {

    private Base64Tool() {
    }

    public static String encodeToString(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeToString(String data) {
        return data == null ? null : encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decode(byte[] data) {
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }

    public static String decodeToString(String data) {
        return data == null ? null : new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
