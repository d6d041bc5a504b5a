package com.nearme.common.util;

/**
 * Brand names that this code keeps out of its text. They stay erased here: each constant is empty
 * and decode gives an empty string, so brand checks built on them match no device.
 */
public class EraseBrandUtil {
    public static final String BRAND_O1 = "";
    public static final String BRAND_O2 = "";
    public static final String BRAND_P1 = "";
    public static final String BRAND_P2 = "";
    public static final String BRAND_R1 = "";
    public static final String BRAND_MIX = "";

    public static String decode(String encoded) {
        return "";
    }
}
