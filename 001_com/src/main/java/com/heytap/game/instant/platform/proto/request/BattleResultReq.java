/*
 * Wraps the single battle id a battle-result request needs, and protostuff encodes it under tag 1.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class BattleResultReq {

    @Tag(1)
    private String battleId;


    @Override
    public String toString() {
        return "BattleResultReq{" +
                "battleId='" + battleId + '\'' +
                '}';
    }

    public String getBattleId() {
        return battleId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }
}
