/*
 * Wraps Android Base64 with NO_WRAP, so encoded output has no line breaks. decode turns the string
 * into bytes as ISO-8859-1, logs any failure, including a null input, and returns null instead of
 * throwing.
 */
package com.nearme.play.sdk.common;

import android.util.Base64;

import com.nearme.play.log.QGLog;

import java.nio.charset.StandardCharsets;

public class XGameBase64 {

    public static String TAG = "XGameBase64";

    public static byte[] decode(String input) {
        byte[] bytes = null;
        try {
            bytes = Base64.decode(input.getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
        } catch (Exception e) {
            QGLog.e(TAG," decode e = "+e.toString());
        }
        return bytes;
    }

    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

}
