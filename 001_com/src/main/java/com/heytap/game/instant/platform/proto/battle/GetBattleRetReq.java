/*
 * Requests a battle's result by its battleId, the only protostuff field; toString quotes the id,
 * so an empty id still shows as ''.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class GetBattleRetReq {
    /**
     * 战场ID
     */
    @Tag(1)
    private String battleId;

    @Override
    public String toString() {
        return "GetBattleRetReq{" +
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
