/*
 * Protostuff message reporting the end of a game: a numeric reason, its text, and a typed result.
 */
package com.heytap.game.instant.battle.proto.game;

import com.heytap.game.instant.battle.proto.constant.BattleRetEnum;

import io.protostuff.Tag;

public class GameFinish {

    /**
     * Raw int; BattleReasonEnum.toReasonEnum can turn it into a constant, returning null for codes
     * outside 1 to 5.
     */
    @Tag(1)
    private int battleReason;

    @Tag(2)
    private String reasonStr;

    /**
     * Typed as BattleRetEnum, unlike the int reason; it stays null until setBattleRet is called.
     */
    @Tag(3)
    private BattleRetEnum battleRet;


    public int getBattleReason() {
        return battleReason;
    }

    public BattleRetEnum getBattleRet() {
        return battleRet;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public void setBattleReason(int battleReason) {
        this.battleReason = battleReason;
    }

    public void setBattleRet(BattleRetEnum battleRet) {
        this.battleRet = battleRet;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    @Override
    public String toString() {
        return "GameFinish{" +
                "battleReason=" + battleReason +
                ", reasonStr='" + reasonStr + '\'' +
                ", battleRet=" + battleRet +
                '}';
    }
}
