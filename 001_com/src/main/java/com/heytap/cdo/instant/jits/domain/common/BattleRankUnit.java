/*
 * Names the units a battle rank value can have, score (1), second (2) and meter (3); get maps an
 * Integer code to a constant and isValid checks one.
 */
package com.heytap.cdo.instant.jits.domain.common;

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

    /**
     * Null and any code outside 1 to 3 return null; the null test is required because a switch on
     * an Integer unboxes it.
     */
    public static BattleRankUnit get(Integer type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case 1:
                return SCORE;
            case 2:
                return SECOND;
            case 3:
                return METER;
            default:
                return null;
        }
    }

    public static boolean isValid(Integer mode) {
        if (mode == null) {
            return false;
        }
        for (BattleRankUnit value : BattleRankUnit.values()) {
            if (value.mode == mode) {
                return true;
            }
        }
        return false;
    }


    public String getDesc() {
        return desc;
    }

    public int getMode() {
        return mode;
    }


}
