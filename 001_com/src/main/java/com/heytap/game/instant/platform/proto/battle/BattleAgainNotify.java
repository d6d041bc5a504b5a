/*
 * Tells the players at a table that one of them asked for another round, naming the table, the
 * player's room id and uid, and whether a robot made the request. It is a plain protostuff
 * message: setters fill it, getters read it, and no call order is needed.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class BattleAgainNotify {
    /**
     * 桌子id
     */
    @Tag(1)
    private String tableId;
    /**
     * 玩家id
     */
    @Tag(2)
    private String playerId;

    /**
     * 主动发起再来一局的玩家
     */
    @Tag(3)
    private String uid;

    /**
     * 是否为robot发起的
     */
    @Tag(4)
    private boolean isRobot;

    @Override
    public String toString() {
        return "BattleAgainNotify{" +
                "tableId='" + tableId + '\'' +
                ", playerId='" + playerId + '\'' +
                ", uid='" + uid + '\'' +
                ", isRobot=" + isRobot +
                '}';
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getTableId() {
        return tableId;
    }

    public String getUid() {
        return uid;
    }


    /**
     * Reads false when never set, since the field is a primitive.
     */
    public boolean isRobot() {
        return isRobot;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
