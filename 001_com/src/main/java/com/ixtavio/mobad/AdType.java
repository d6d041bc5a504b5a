/*
 * Lists integer codes for ad slot types: 0 means unknown, and 1 to 6 are the specific types.
 */
package com.ixtavio.mobad;

/**
 * 广告类型
 */
public class AdType
{
    public static final int POS_TYPE_UNKNOWN = 0;
    public static final int POS_TYPE_BANNER = 1;
    public static final int POS_TYPE_INTERSTITIAL = 2;
    public static final int POS_TYPE_SPLASH_SCREEN = 3;
    public static final int POS_TYPE_RAW = 4;
    public static final int POS_TYPE_REWARD_VIDEO = 5;
    public static final int POS_TYPE_HOT_SPLASH = 6; //热启动
}
