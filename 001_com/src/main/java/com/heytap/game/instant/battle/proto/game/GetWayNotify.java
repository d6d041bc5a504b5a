/*
 * Protostuff notification naming a table and a list of player ids, the multi-player counterpart of
 * GetWay's single id.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

public class GetWayNotify {

    @Tag(1)
    private String tableId;

    /**
     * The setter stores the caller's list, so later edits to that list change what this message
     * holds and serializes; it is null when never set.
     */
    @Tag(2)
    private List<String> playerIdList;

    public List<String> getPlayerIdList() {
        return playerIdList;
    }

    public String getTableId() {
        return tableId;
    }

    public void setPlayerIdList(List<String> playerIdList) {
        this.playerIdList = playerIdList;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public String toString() {
        return "GetWayNotify{" +
                "tableId='" + tableId + '\'' +
                ", playerIdList=" + playerIdList +
                '}';
    }
}
