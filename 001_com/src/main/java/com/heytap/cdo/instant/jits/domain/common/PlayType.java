/*
 * Defines play type values single (1) and battle (2); unlike the sibling enums, the code sits in a
 * field named value and is read through getValue.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * 游戏玩法
 *
 */
public enum  PlayType {
    SINGLE(1, "单人游戏"),
    BATTLE(2, "对战游戏");

    private int value;
    private String desc;

    PlayType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public static boolean isValid(Integer playType){
        // Rejected early because type.value == playType unboxes.
        if(playType == null){
            return false;
        }
        for(PlayType type : PlayType.values()){
            if(type.value == playType){
                return true;
            }
        }
        return false;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }



}
