/*
 * Holds a fixed table mapping short keys to Base64-decoded strings, filled once when the class
 * loads. Values are looked up either directly or by substituting #key# markers in text.
 */
package com.nearme.play.sdk.common;

import java.util.HashMap;

public class ThreeBrandUtil
{
    public static final String R = "r";
    public static final String O1 = "o1";
    public static final String O2 = "o2";
    public static final String P = "p";
    public static final String P1 = "p1";
    /**
     * Filled only in the static initializer; the code here reads it afterwards but never changes
     * it.
     */
    private static HashMap<String, String> sKeyWordMap;

    static {
        ThreeBrandUtil.sKeyWordMap = new HashMap<String, String>();
        ThreeBrandUtil.sKeyWordMap.put("o1", new String(XGameBase64.decode("b3Bwbw==")));
        ThreeBrandUtil.sKeyWordMap.put("o2", new String(XGameBase64.decode("T1BQTw==")));
        ThreeBrandUtil.sKeyWordMap.put("p", new String(XGameBase64.decode("T25lUGx1cw==")));
        ThreeBrandUtil.sKeyWordMap.put("p1", new String(XGameBase64.decode("b25lcGx1cw==")));
        ThreeBrandUtil.sKeyWordMap.put("r", new String(XGameBase64.decode("cmVhbG1l")));
    }
    
    /**
     * Unknown or null keys return an empty string rather than null.
     */
    public static String get(final String key) {
        if (ThreeBrandUtil.sKeyWordMap.containsKey(key)) {
            return ThreeBrandUtil.sKeyWordMap.get(key);
        }
        return "";
    }
    
    /**
     * Each key becomes the regular expression #key#, with the hash signs escaped, and each match
     * is replaced by that key's value. For example, "a#r#b" becomes a, then the value for r, then
     * b. Text without markers comes back unchanged.
     */
    public static String replace(final String str) {
        String returnVal = str;
        for (final String key : ThreeBrandUtil.sKeyWordMap.keySet()) {
            returnVal = returnVal.replaceAll("(\\#)" + key + "(\\#)", ThreeBrandUtil.sKeyWordMap.get(key));
        }
        return returnVal;
    }
}
