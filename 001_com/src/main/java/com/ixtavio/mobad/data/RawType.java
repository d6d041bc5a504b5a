/*
 * Holds the raw subtype codes that PosType.getRawType returns: 0 to 3 for the four native kinds,
 * and -1 when a position has none.
 */
package com.ixtavio.mobad.data;

public class RawType {
    /**
     * 不代表具体的adtype
     */
    public static int RAW_TYPE_NONE = -1;

    /**
     * 信息流广告
     */
    public static int RAW_TYPE_NATIVE_AD = 0;

    /**
     * 以内容为主的原生广告
     */
    public static int RAW_TYPE_NATIVE_ADVANCE_AD = 1;

    /**
     * 模板广告
     */
    public static int RAW_TYPE_NATIVE_TEMPLATE_AD = 2;

    /**
     * 游戏盒子广告
     */
    public static int RAW_TYPE_NATIVE_GAME_BOX = 3;


}
