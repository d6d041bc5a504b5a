/*
 * Names the two challenge modes, one against one (1) and many against many (2), and checks whether
 * an integer is one of them.
 */
package com.heytap.cdo.instant.jits.domain.reslight.common;

/**
 * 赛事挑战模式
 */
public enum BattleMode {

    ONE_TO_ONE(1, "1对1"),

    MANY_TO_MANY(2, "多对多");

    private int mode;
    private String desc;

    BattleMode(int mode, String desc) {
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
     * Null is rejected first because comparing it.mode with the Integer argument unboxes it. For
     * example, 2 is valid and 3 is not.
     */
    public static boolean isValid(Integer mode) {
        if (mode == null) {
            return false;
        }
        for (BattleMode it : values()) {
            if (it.mode == mode) {
                return true;
            }
        }

        return false;
    }

}
