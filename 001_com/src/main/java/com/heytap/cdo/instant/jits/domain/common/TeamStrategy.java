/*
 * Defines the team strategies, team battle (1) and each player alone (2); isValid accepts only
 * those two codes from an Integer.
 */
package com.heytap.cdo.instant.jits.domain.common;

public enum TeamStrategy {
    TEAM_BATTLE(1, "组队作战"),
    ALONE(2, "各自为战");


    private int mode;
    private String desc;

    TeamStrategy(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    public static boolean isValid(Integer mode){
        // Null is rejected first because value.mode == mode unboxes the Integer.
        if(mode == null){
            return false;
        }
        for(TeamStrategy value : TeamStrategy.values()){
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
