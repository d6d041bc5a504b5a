/*
 * Records whether a side's players fight as a team (1) or each on their own (2), and validates
 * integer codes against these.
 */
package com.heytap.cdo.instant.jits.domain.reslight.common;

/**
 * 每个队伍的玩家是否组队战斗
 */
public enum TeamStrategy {

    TEAM_BATTLE(1, "组队作战"),

    ALONE(2, "各自为战");

    private int mode;
    private String desc;

    TeamStrategy(int mode, String desc) {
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
     * Returns false for null before the comparison unboxes the argument. Only 1 and 2 are
     * accepted.
     */
    public static boolean isValid(Integer mode) {
        if (mode == null) {
            return false;
        }
        for (TeamStrategy it : values()) {
            if (it.mode == mode) {
                return true;
            }
        }

        return false;
    }
}
