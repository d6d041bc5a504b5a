/*
 * Battle results with int codes 1 to 3 and a reverse lookup by code.
 */
package com.heytap.game.instant.battle.proto.constant;

public enum BattleRetEnum {
    WIN(1),//胜利
    FAIL(2),//失败
    Draw(3);//平局


    private int battleRet;

    BattleRetEnum(int battleRet) {
        this.battleRet = battleRet;
    }

    public int getBattleRet() {
        return battleRet;
    }

    /**
     * Linear scan over values(); 3 gives Draw, and any other unlisted code returns null.
     */
    public static BattleRetEnum toRetEnum(int battleRet) {
        for (BattleRetEnum bre : values()) {
            if (battleRet == bre.getBattleRet()) {
                return bre;
            }
        }
        return null;
    }
}
