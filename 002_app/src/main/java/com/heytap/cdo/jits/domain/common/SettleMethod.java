/*
 * Settlement methods, each with an integer mode and a description; isValid checks a nullable mode
 * against them.
 */
package com.heytap.cdo.jits.domain.common;

/**
 * 结算方式
 */
public enum SettleMethod {

    WIN_OR_LOSE(1, "胜负平"),
    RANK(2, "没有胜负，只算排行");

    private String desc;

    private int mode;

    SettleMethod(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Null is rejected before the loop would unbox it in tmp.mode == type; 1 and 2 give true, and
     * 0 gives false.
     */
    public static boolean isValid(Integer type) {
        if (type == null) {
            return false;
        }

        for (SettleMethod tmp : SettleMethod.values()) {
            if (tmp.mode == type) {
                return true;
            }
        }

        return false;
    }

}
