/*
 * Team strategies, each with an integer mode and a description; isValid reports whether a nullable
 * mode belongs to one of them.
 */
package com.heytap.cdo.jits.domain.common;

public enum TeamStrategy {

    TEAM_BATTLE(1, "组队作战"),
    ALONE(2, "各自为战");


    private String desc;

    private int mode;

    TeamStrategy(int mode, String desc) {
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
     * A null mode returns false instead of throwing on unboxing; otherwise every constant is
     * compared, so 2 is valid and 5 is not.
     */
    public static boolean isValid(Integer type) {
        if (type == null) {
            return false;
        }

        for (TeamStrategy tmp : TeamStrategy.values()) {
            if (tmp.mode == type) {
                return true;
            }
        }

        return false;
    }
}
