package com.ixtavio.cmn.an.ext;

/**
 * 字符串工具。
 */
public final class StringTool {

    private StringTool() {
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
