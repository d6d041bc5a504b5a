/*
 * Integer codes for card kinds, stored in CardDto's code field.
 */
package com.nearme.play.sdk.card;

public class CardConstants {

    /**
     * 卡片类型code
     */
    public static final int GRID_GAME_CARD = 1001;// 游戏栅格卡片

    public static final int SINGLE_BANNER_CARD = 1002;// 单横幅卡片
}
