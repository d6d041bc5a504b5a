/*
 * Defines ranking direction codes: 1 ranks larger values higher and 2 ranks smaller values higher,
 * per the descriptions; isValid accepts only these codes.
 */
package com.heytap.cdo.instant.jits.domain.common;

public enum BattleRankRule {
    BIGGER_NUMBER(1, "数值越大排名越高"),
    SMALLER_NUMBER(2, "数值越小排名越高");


    private int mode;
    private String desc;

    BattleRankRule(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }


    public static boolean isValid(Integer mode){
        // Null returns false instead of failing on unboxing; for example 2 returns true and 0
        // returns false.
        if(mode == null){
            return false;
        }
        for(BattleRankRule value : BattleRankRule.values()){
            if(value.mode == mode){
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
