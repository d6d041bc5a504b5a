/*
 * Each constant holds the lower-case string ID of one business line, so compare these values with
 * equals rather than ==.
 */
package com.heytap.log.consts;

public class BusinessType {
    public static final String GC_SDK = "gc_sdk";
    public static final String MARKET = "market";
    public static final String ADS_SDK = "advertise_sdk";
    public static final String THEME_CENTER = "theme_center";
    public static final String GMAE_CENTER = "game_center";
    public static final String FAST_APP = "jits";
    public static final String PLAY = "play";
}
