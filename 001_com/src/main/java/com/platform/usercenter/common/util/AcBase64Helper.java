package com.platform.usercenter.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class AcBase64Helper {

    private AcBase64Helper() {
    }

    /** Decodes a URL-safe, unpadded base64 text (a token part) into UTF-8 text. */
    public static String base64Decode(String text) {
        byte[] bytes = Base64.decode(text, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
