/*
 * Defines the game type codes single-player (1) and battle (2); isValid returns true only for a
 * non-null Integer equal to one of them.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * 游戏类型
 *
 */
public enum  GameType {
    SINGLE_PLAYER_GAME(1, "单人游戏"),
    BATTLE_GAME(2, "对战游戏");

    private int mode;
    private String desc;

    GameType(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }
    public static boolean isValid(Integer type){
        // Null must be caught here because gameType.mode == type unboxes.
        if(type == null){
            return false;
        }
        for(GameType gameType : GameType.values()){
            if(gameType.mode == type){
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
