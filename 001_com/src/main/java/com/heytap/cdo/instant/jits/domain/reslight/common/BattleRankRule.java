/*
 * Encodes whether a larger value (1) or a smaller value (2) ranks higher, and validates integer
 * codes against these two.
 */
package com.heytap.cdo.instant.jits.domain.reslight.common;

/**
 * 计算排名方式
 */
public enum BattleRankRule {

    BIGGER_NUMBER(1, "数值越大排名越高"),

    SMALLER_NUMBER(2, "数值越小排名越高");

    private int mode;
    private String desc;

    BattleRankRule(int mode, String desc) {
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
     * Returns false for null before the comparison unboxes the argument. Only 1 and 2 pass; 0 or 3
     * do not.
     */
    public static boolean isValid(Integer mode) {
        if (mode == null) {
            return false;
        }
        for (BattleRankRule it : values()) {
            if (it.mode == mode) {
                return true;
            }
        }

        return false;
    }
}
