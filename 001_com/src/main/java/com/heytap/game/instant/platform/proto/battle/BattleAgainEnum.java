/*
 * Codes a player's choice after a match as an int: -1 unknown, 0 leave and 1 play again.
 */
package com.heytap.game.instant.platform.proto.battle;

public enum BattleAgainEnum {
    UNKONW(-1),
    LEVAL(0),
    //再来一局
    AGAIN(1);

    private int status;

    private BattleAgainEnum(int status){
        this.status=status;
    }

    public int getStatus() {
        return status;
    }
}
