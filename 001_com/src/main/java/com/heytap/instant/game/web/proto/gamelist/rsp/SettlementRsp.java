/*
 * Wraps a list of GameSettlement entries in a single protostuff message under tag 1.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

public class SettlementRsp {

    /**
     * settlements
     */
    @Tag(1)
    private List<GameSettlement> settlements;

    /**
     * Returns the stored list reference, which stays null until setSettlements is called.
     */
    public List<GameSettlement> getSettlements() {
        return settlements;
    }

    public void setSettlements(List<GameSettlement> settlements) {
        this.settlements = settlements;
    }

    @Override
    public String toString() {
        return "SettlementRsp{" +
                "settlements=" + settlements +
                '}';
    }
}
