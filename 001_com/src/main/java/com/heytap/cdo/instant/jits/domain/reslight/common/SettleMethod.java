/*
 * Names the two settlement methods, win/lose/draw (1) and ranking only (2), and checks integer
 * codes against them.
 */
package com.heytap.cdo.instant.jits.domain.reslight.common;

/**
 * 结算方式
 */
public enum SettleMethod {

    WIN_OR_LOSE(1, "胜负平"),

    RANK(2, "没有胜负，只算排行");

    private int mode;
    private String desc;

    SettleMethod(int mode, String desc) {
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
     * Null is handled first because comparing it.mode with the Integer unboxes it. For example, 1
     * is valid and 0 is not.
     */
    public static boolean isValid(Integer mode) {
        if (mode == null) {
            return false;
        }
        for (SettleMethod it : values()) {
            if (it.mode == mode) {
                return true;
            }
        }

        return false;
    }
}
