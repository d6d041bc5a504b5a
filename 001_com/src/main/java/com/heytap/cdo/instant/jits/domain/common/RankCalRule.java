/*
 * Defines how rank values are computed, cover (1) or increment (2), with Chinese descriptions;
 * getType maps an int code to its constant.
 */
package com.heytap.cdo.instant.jits.domain.common;

public enum  RankCalRule {
    COVER(1, "覆盖"),
    INCREMENT(2, "增量");

    private int mode;
    private String desc;

    RankCalRule(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    /**
     * Scans values() in order; any code other than 1 or 2 returns null.
     */
    public static RankCalRule getType(int mode) {

        RankCalRule[] battleRankCalRules = RankCalRule.values();
        for(RankCalRule battleRankCalRule : battleRankCalRules) {

            if(battleRankCalRule.mode == mode) {
                return battleRankCalRule;
            }

        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public int getMode() {
        return mode;
    }
}
