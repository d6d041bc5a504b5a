/*
 * Rank rules for battles, each paired with an integer mode and a description; isValid checks
 * whether a nullable mode names one of them.
 */
package com.heytap.cdo.jits.domain.common;

public enum BattleRankRule {

    BIGGER_NUMBER(1, "数值越大排名越高"),
    SMALLER_NUMBER(2, "数值越小排名越高");

    private String desc;

    private int mode;

    BattleRankRule(int mode, String desc) {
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
     * Null returns false before the loop, since tmp.mode == type would unbox it; 1 and 2 are the
     * only modes that pass.
     */
    public static boolean isValid(Integer type) {
        if (type == null) {
            return false;
        }

        for (BattleRankRule tmp : BattleRankRule.values()) {
            if (tmp.mode == type) {
                return true;
            }
        }

        return false;
    }
}
