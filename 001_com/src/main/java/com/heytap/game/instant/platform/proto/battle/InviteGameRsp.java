/*
 * Answers an invitation request with the invited user's status, the invitation's status and the
 * remaining invite time.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class InviteGameRsp {
    /** 用户状态  InviteUserStatus */
    @Tag(1)
    private String inviteUserStatus;

    /**邀请状态 InviteStauts */
    @Tag(2)
    private String inviteStauts;

    /**
     * 剩余的邀请时间
     */
    @Tag(3)
    private Integer leftInviteTime;


    @Override
    public String toString() {
        return "InviteGameRsp{" +
                "inviteUserStatus='" + inviteUserStatus + '\'' +
                ", inviteStauts='" + inviteStauts + '\'' +
                ", leftInviteTime=" + leftInviteTime +
                '}';
    }

    public String getInviteStauts() {
        return inviteStauts;
    }

    public String getInviteUserStatus() {
        return inviteUserStatus;
    }

    /**
     * This is an Integer, where InviteGameNotify and GetCampInviteStatusRsp use long, so the value
     * can be null and stops at Integer.MAX_VALUE; unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer getLeftInviteTime() {
        return leftInviteTime;
    }

    public void setInviteStauts(String inviteStauts) {
        this.inviteStauts = inviteStauts;
    }

    public void setInviteUserStatus(String inviteUserStatus) {
        this.inviteUserStatus = inviteUserStatus;
    }

    public void setLeftInviteTime(Integer leftInviteTime) {
        this.leftInviteTime = leftInviteTime;
    }
}
