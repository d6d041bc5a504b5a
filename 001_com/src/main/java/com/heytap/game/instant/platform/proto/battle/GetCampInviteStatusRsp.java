/*
 * Describes the invitation state of one camp at a table: the camp's overall status string, the
 * time left to invite, and one UserInviteStatus per room user with its uid, robot flag and own
 * status. Setters fill it and getters read it with no checks, so the list and campId stay null
 * until set and leftInviteTime reads 0.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

import java.util.List;

public class GetCampInviteStatusRsp {
    /**
     * 桌子id
     */
    @Tag(1)
    private String tableId;
    /**
     * 队伍id
     */
    @Tag(2)
    private Integer campId;
    /**
     * 队伍邀请状态
     */
    @Tag(3)
    private String campInviteStatus;
    /**
     * 剩余的邀请时间
     */
    @Tag(4)
    private long leftInviteTime;

    /**
     * 用户状态{@link UserInviteStatus}
     */
    @Tag(5)
    private List<UserInviteStatus> userInviteStatusList;

    /**
     * campId is printed between quotes even though it is an Integer, so camp 3 shows as campId='3'
     * and an unset one as campId='null'.
     */
    @Override
    public String toString() {
        return "GetCampInviteStatusRsp{" +
                "tableId='" + tableId + '\'' +
                ", campId='" + campId + '\'' +
                ", campInviteStatus=" + campInviteStatus +
                ", leftInviteTime=" + leftInviteTime +
                ", userInviteStatusList=" + userInviteStatusList +
                '}';
    }

    public Integer getCampId() {
        return campId;
    }

    public String getCampInviteStatus() {
        return campInviteStatus;
    }

    public long getLeftInviteTime() {
        return leftInviteTime;
    }

    public String getTableId() {
        return tableId;
    }

    public List<UserInviteStatus> getUserInviteStatusList() {
        return userInviteStatusList;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
    }

    public void setCampInviteStatus(String campInviteStatus) {
        this.campInviteStatus = campInviteStatus;
    }

    public void setLeftInviteTime(long leftInviteTime) {
        this.leftInviteTime = leftInviteTime;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setUserInviteStatusList(List<UserInviteStatus> userInviteStatusList) {
        this.userInviteStatusList = userInviteStatusList;
    }
}
