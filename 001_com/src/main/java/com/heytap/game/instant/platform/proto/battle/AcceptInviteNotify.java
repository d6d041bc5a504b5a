/*
 * Carries the notice that a player accepted an invitation and joined a table, as a protostuff
 * message whose @Tag numbers fix each field's identity on the wire. Setters fill the fields one by
 * one and getters read them back; nothing links or checks the fields, and toString only formats
 * them for logging.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class AcceptInviteNotify {
    /**
     * 加入的桌子
     */
    @Tag(1)
    private String tableId;
    /**
     * 被邀请的队伍id
     */
    @Tag(2)
    private Integer campId;
    /**
     * 房间的玩家id
     */
    @Tag(3)
    private String playerId;
    /**
     * 用户id
     */
    @Tag(4)
    private String uid;
    /**
     * 是否为robot发起的
     */
    @Tag(5)
    private boolean isRobot;

    @Override
    public String toString() {
        return "AcceptInviteNotify{" +
                "tableId='" + tableId + '\'' +
                ", campId=" + campId +
                ", playerId='" + playerId + '\'' +
                ", uid='" + uid + '\'' +
                ", isRobot=" + isRobot +
                '}';
    }

    /**
     * This is a boxed Integer, so it stays null when no camp was set, unlike isRobot, which
     * defaults to false.
     */
    public Integer getCampId() {
        return campId;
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

    public boolean isRobot() {
        return isRobot;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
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
