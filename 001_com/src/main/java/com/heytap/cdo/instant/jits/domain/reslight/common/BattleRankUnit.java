/*
 * Lists the units a game result is settled in: score (1), seconds (2) and meters (3), along with a
 * deprecated check on integer codes.
 */
package com.heytap.cdo.instant.jits.domain.reslight.common;

/**
 * 游戏里结算单位
 */
public enum BattleRankUnit {

    SCORE(1, "分数"),

    SECOND(2, "秒"),

    METER(3, "米");

    private int mode;
    private String desc;

    BattleRankUnit(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Null returns false before unboxing can happen. Codes 1 to 3 are valid; anything else, such
     * as 0, is not.
     */
    @Deprecated
    public static boolean isValid(Integer mode) {
        if (mode == null) {
            return false;
        }
        for (BattleRankUnit it : values()) {
            if (it.mode == mode) {
                return true;
            }
        }

        return false;
    }
}
