/*
 * Defines the integer codes for ad position types and converts a position code into two other
 * codings: a raw native subtype and a coarser ad type that groups all native kinds together.
 */
package com.ixtavio.mobad.data;

public class PosType {
    /**
     * 未知广告
     */
    public static final int POS_TYPE_UNKNOWN = 0;

    /**
     * Banner
     */
    public static final int POS_TYPE_BANNER = 1;

    /**
     * 插播
     */
    public static final int POS_TYPE_INTERSTITIAL = 2;

    /**
     * 开屏
     */
    public static final int POS_TYPE_SPLASH_SCREEN = 3;

    /**
     * 热开屏
     */
    public static final int POS_TYPE_HOT_SPLASH = 6;

    /**
     * 插播视频
     */
    public static final int POS_TYPE_INTERSTITIAL_VIDEO = 7;

    /**
     * 激励视频
     */
    public static final int POS_TYPE_REWARD_VIDEO = 5;

    /**
     * 信息流广告
     */
    public static final int POS_TYPE_NATIVE_AD= 40;

    /**
     * 以内容为主的原生广告
     */
    public static final int POS_TYPE_NATIVE_ADVANCE_AD= 41;

    /**
     * 模板广告
     */
    public static final int POS_TYPE_NATIVE_TEMPLATE_AD= 42;

    /**
     * 游戏盒子广告
     */
    public static final int POS_TYPE_NATIVE_GAME_BOX= 43;

    /**
     * Only the four native position codes, 40 to 43, map to a raw type, 0 to 3 in the same order;
     * any other input, banner or splash included, yields RAW_TYPE_NONE, which is -1. For example
     * 42 gives 2.
     */
    public static int getRawType(int posType){
        switch (posType){
            case POS_TYPE_NATIVE_AD:{
                return RawType.RAW_TYPE_NATIVE_AD ;
            }
            case POS_TYPE_NATIVE_ADVANCE_AD:{
                return RawType.RAW_TYPE_NATIVE_ADVANCE_AD ;
            }
            case POS_TYPE_NATIVE_TEMPLATE_AD:{
                return RawType.RAW_TYPE_NATIVE_TEMPLATE_AD ;
            }
            case POS_TYPE_NATIVE_GAME_BOX:{
                return RawType.RAW_TYPE_NATIVE_GAME_BOX ;
            }
            default:{
                return RawType.RAW_TYPE_NONE;
            }
        }
    }

    /**
     * Most codes map to themselves, but all four native codes collapse to 4, so 41 gives 4 and its
     * subtype is lost here. Codes with no case, such as 7 for interstitial video, or 0 itself,
     * return 0.
     */
    public static int getAdType(int posType) {
        switch (posType) {
            case POS_TYPE_BANNER:{
                return 1;
            }
            case POS_TYPE_NATIVE_AD:
            case POS_TYPE_NATIVE_TEMPLATE_AD:
            case POS_TYPE_NATIVE_ADVANCE_AD:
            case POS_TYPE_NATIVE_GAME_BOX:{
                return 4;
            }
            case POS_TYPE_INTERSTITIAL:{
                return 2;
            }
            case POS_TYPE_SPLASH_SCREEN:{
                return 3;
            }
            case POS_TYPE_HOT_SPLASH:{
                return 6;
            }
            case POS_TYPE_REWARD_VIDEO:{
                return 5;
            }
            default:{
                return 0;
            }
        }
    }
}
