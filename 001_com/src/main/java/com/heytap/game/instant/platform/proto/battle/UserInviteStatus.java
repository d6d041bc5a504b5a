/*
 * Gives one room user's invitation state inside GetCampInviteStatusRsp's list: the uid, whether
 * the user is a robot, and the status as a string.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class UserInviteStatus {
    /**
     * 房间的用户id
     */
    @Tag(1)
    private String uid;
    /**
     * 是否为robot
     */
    @Tag(2)
    private boolean isRobot;
    /**
     * 用户的邀请状态
     */
    @Tag(3)
    private String inviteStatus;

    @Override
    public String toString() {
        return "UserInviteStatus{" +
                ", uid='" + uid + '\'' +
                ", isRobot=" + isRobot +
                ", inviteStatus=" + inviteStatus +
                '}';
    }

    public String getInviteStatus() {
        return inviteStatus;
    }

    public String getUid() {
        return uid;
    }


    /**
     * The getter is isRobot and the setter is setRobot, while the field is also named isRobot;
     * protostuff's runtime schema works on the field, so the tag 2 value is what travels.
     */
    public boolean isRobot() {
        return isRobot;
    }


    public void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
