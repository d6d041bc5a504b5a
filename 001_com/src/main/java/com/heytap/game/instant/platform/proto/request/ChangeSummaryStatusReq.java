/*
 * Sets the status of a battle summary by pairing the battle id with a string status, under
 * protostuff tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class ChangeSummaryStatusReq {

    @Tag(1)
    private String battleId;

    /**
     * A free-form string, and nothing in this class restricts the allowed values.
     */
    @Tag(2)
    private String status;

    @Override
    public String toString() {
        return "ChangeSummaryStatusReq{" +
                "battleId='" + battleId + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public String getBattleId() {
        return battleId;
    }

    public String getStatus() {
        return status;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
