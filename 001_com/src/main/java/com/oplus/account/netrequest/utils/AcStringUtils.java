/*
 * Converts between byte arrays and hexadecimal text, using two characters per byte.
 */
package com.oplus.account.netrequest.utils;

import android.text.TextUtils;

public class AcStringUtils {

    public static String bytes2Hexdecimal(byte[] bytes) {
        StringBuilder hexdecimalBuilder = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into the range 0..255, e.g. -1 becomes 255
            // and prints as ff; a single digit is padded, so 10 gives 0a. The output is lowercase.
            int decimal = bytes[i] & 0xFF;
            String hexdecimal = Integer.toHexString(decimal);
            if (hexdecimal.length() == 1) {
                hexdecimal = '0' + hexdecimal;
            }
            hexdecimalBuilder.append(hexdecimal);
        }
        return hexdecimalBuilder.toString();
    }

    private static byte char2Byte(char c) {
        String ret = "0123456789ABCDEF";
        return (byte)ret.indexOf(c);
    }

    public static byte[] hexdecimal2bytes(String hexdecimal) { // 每两个十六进制字符为一个字节
        if (TextUtils.isEmpty(hexdecimal)) {
            return null;
        }
        // Uppercasing lets lowercase input match the uppercase lookup table in char2Byte. With odd
        // length the last character is ignored; "1f" gives 1<<4 | 15 = 31.
        hexdecimal = hexdecimal.toUpperCase();
        final int len = hexdecimal.length() / 2;
        final char[] chars = hexdecimal.toCharArray();
        final byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            final int pos = i * 2;
            bytes[i] = (byte)(char2Byte(chars[pos]) << 4 | char2Byte(chars[pos + 1]));
        }

        return bytes;
    }

}
