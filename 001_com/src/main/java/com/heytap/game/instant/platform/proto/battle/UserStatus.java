/*
 * Holds one user's play-again state for GetAllAgainStatusRsp: the uid, the robot flag, and
 * againStatus as the int from BattleAgainEnum.getStatus(), so 1 means play again, 0 leave and -1
 * unknown.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class UserStatus {

    /**
     * 用户id
     */
    @Tag(1)
    private String uid;
    /**
     * 是否为机器人
     */
    @Tag(3)
    private boolean isRobot;
    /**
     * 再来一局的状态 {@link com.heytap.game.instant.platform.proto.battle.BattleAgainEnum}
     */
    @Tag(4)
    private int againStatus;

    @Override
    public String toString() {
        return "UserStatus{" +
                ", uid='" + uid + '\'' +
                ", isRobot=" + isRobot +
                ", againStatus=" + againStatus +
                '}';
    }

    /**
     * A primitive int that defaults to 0, which matches LEVAL's code, so an unset status reads the
     * same as a user who left.
     */
    public int getAgainStatus() {
        return againStatus;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setAgainStatus(int againStatus) {
        this.againStatus = againStatus;
    }


    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
