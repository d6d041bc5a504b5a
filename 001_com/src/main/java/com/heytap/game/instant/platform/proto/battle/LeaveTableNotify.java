/*
 * Announces that a user left a table, naming the table, the leaving uid, the camp they were in and
 * whether a robot left. The fields are independent: nothing here ties the uid to the camp or
 * checks that the table exists.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

public class LeaveTableNotify {
    /**
     * 桌子id
     */
    @Tag(1)
    private String tableId;
    /**
     * 离开的玩家id
     */
    @Tag(2)
    private String uid;
    /**
     * 所在的队伍id
     */
    @Tag(3)
    private Integer campId;
    /**
     * 是否为robot发起的
     */
    @Tag(4)
    private boolean isRobot;

    @Override
    public String toString() {
        return "LeaveTableNotify{" +
                "tableId='" + tableId + '\'' +
                ", uid='" + uid + '\'' +
                ", campId=" + campId +
                ", isRobot=" + isRobot +
                '}';
    }

    /**
     * Null when the sender leaves the camp unset, so callers comparing camps should use equals
     * rather than == on the boxed value.
     */
    public Integer getCampId() {
        return campId;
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
