/*
 * Converts between byte arrays and lowercase hex text with two hex digits per byte. hexToString
 * decodes the resulting bytes into a String using the platform default charset.
 */
package com.heytap.mspsdk.util;

import android.text.TextUtils;

public class HexUtils {

    /**
     * 字节数组转成hex字符串
     *
     * @param bytes byte 数组
     * @return 返回hex字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String string = Integer.toHexString(b & 0xff);
            if (string.length() == 1) {
                string = "0" + string;
            }
            sb.append(string);
        }
        return sb.toString();
    }

    /**
     * 16进制转换成byte数组
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        // The string length must be even, because each pass reads characters i and i + 1. For
        // example, "0aff" gives {10, -1}.
        int length = hex.length();
        byte[] data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * 16进制转String
     */
    public static String hexToString(String data) {
        byte[] bytes = hexToBytes(data);
        // Null or empty input returns "" rather than null.
        if (bytes == null) {
            return "";
        }
        return new String(bytes);
    }
}
