/*
 * Informs a user that someone invited them to a camp at a table, giving the inviter's uid, the
 * time left to answer and the user's status as a string. Like the other messages here, it is a
 * plain protostuff holder whose @Tag numbers, not its field names, identify each field on the
 * wire, so the tags must stay unchanged for both ends to agree.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class InviteGameNotify {
    /**
     * 邀请到的桌子
     */
    @Tag(1)
    private String tableId;
    /**
     * 邀请的队伍id
     */
    @Tag(2)
    private Integer campId;
    /**
     * 邀请者的玩家id
     */
    @Tag(3)
    private String inviterUid;
    /**
     * 剩余的时间
     */
    @Tag(4)
    private long leftInviteTime;
    /**
     * 用户状态
     */
    @Tag(5)
    private String userStatus;

    @Override
    public String toString() {
        return "InviteGameNotify{" +
                "tableId='" + tableId + '\'' +
                ", campId='" + campId + '\'' +
                ", inviterUid='" + inviterUid + '\'' +
                ", leftInviteTime=" + leftInviteTime +
                ", userStatus=" + userStatus +
                '}';
    }

    public Integer getCampId() {
        return campId;
    }

    public String getInviterUid() {
        return inviterUid;
    }

    /**
     * A primitive long, so an unset value reads as 0 rather than null.
     */
    public long getLeftInviteTime() {
        return leftInviteTime;
    }

    public String getTableId() {
        return tableId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
    }

    public void setInviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    public void setLeftInviteTime(long leftInviteTime) {
        this.leftInviteTime = leftInviteTime;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
