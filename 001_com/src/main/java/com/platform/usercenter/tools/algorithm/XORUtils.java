package com.platform.usercenter.tools.algorithm;

/**
 * Each character XOR-ed with the key; used to keep names out of plain log text.
 */
public class XORUtils {
    private XORUtils() {
    }

    public static String encrypt(String text, int key) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
