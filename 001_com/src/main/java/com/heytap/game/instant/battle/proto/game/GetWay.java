/*
 * Protostuff message pairing a table id with a single player id; its toString quotes both values,
 * so an unset id prints as 'null'.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

public class GetWay {

    @Tag(1)
    private String tableId;

    @Tag(2)
    private String playerId;

    public String getPlayerId() {
        return playerId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public String toString() {
        return "GetWay{" +
                "tableId='" + tableId + '\'' +
                ", playerId='" + playerId + '\'' +
                '}';
    }
}
