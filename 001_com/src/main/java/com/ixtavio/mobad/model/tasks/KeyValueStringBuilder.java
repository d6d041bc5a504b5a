/*
 * Accumulates key:value pairs into one string, each pair ending in a semicolon. For example,
 * append("a","1") then append("b",2) builds "a:1;b:2;". Keys and values are written as given,
 * without escaping, and build returns "" if nothing was appended.
 */
package com.ixtavio.mobad.model.tasks;

public class KeyValueStringBuilder {
    private final static String KEY_CHAR_SEPERATOR = ";";
    private final static String KEY_CHAR_DESC = ":";
    private StringBuilder mStringBuilder = new StringBuilder();

    public KeyValueStringBuilder append(String key, String value) {
        mStringBuilder.append(key);
        mStringBuilder.append(KEY_CHAR_DESC);
        mStringBuilder.append(value);
        mStringBuilder.append(KEY_CHAR_SEPERATOR);
        return this;
    }

    public String build() {
        return mStringBuilder.toString();
    }

    /**
     * Gives the same output as the String overload, with the int written in decimal.
     */
    public KeyValueStringBuilder append(String key, int value) {
        mStringBuilder.append(key);
        mStringBuilder.append(KEY_CHAR_DESC);
        mStringBuilder.append(value);
        mStringBuilder.append(KEY_CHAR_SEPERATOR);
        return this;
    }
}
