/*
 * Rank calculation rules, each paired with an integer mode and a description; getType finds the
 * constant for a given mode.
 */
package com.heytap.cdo.jits.domain.common;

public enum RankCalRule {

    COVER(1, "覆盖"),
    INCREMENT(2, "增量");

    private String desc;

    private int mode;

    RankCalRule(int mode, String desc) {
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
     * Scans the constants in declaration order and returns the first whose mode matches; an
     * unknown mode such as 0 yields null, so callers must handle that.
     */
    public static RankCalRule getType(int mode) {
        for (RankCalRule rankCalRule : RankCalRule.values()) {
            if (rankCalRule.getMode() == mode) {
                return rankCalRule;
            }
        }
        return null;
    }

}
