/*
 * Wraps a single battle id string under protostuff tag 1, with an accessor pair and a toString
 * that prints it quoted.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class SummaryStatusReq {


    @Tag(1)
    private String battleId;

    @Override
    public String toString() {
        return "SummaryStatusReq{" +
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
