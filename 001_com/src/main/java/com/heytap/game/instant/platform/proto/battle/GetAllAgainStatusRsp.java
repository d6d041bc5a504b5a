/*
 * Reports the play-again status of every user at one table. ret says whether the lookup worked,
 * and each UserStatus in the list carries a uid, a robot flag and a BattleAgainEnum status code.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

import java.util.List;

public class GetAllAgainStatusRsp {

    /**
     * 是否获取成功
     */
    @Tag(1)
    private boolean ret;
    /**
     * 桌子id
     */
    @Tag(2)
    private String tableId;
    /**
     * 返回所有用户的状态
     */
    @Tag(3)
    private List<UserStatus> userStatusList;


    @Override
    public String toString() {
        return "GetAllAgainStatusRsp{" +
                "ret=" + ret +
                ", tableId='" + tableId + '\'' +
                ", userStatusList=" + userStatusList +
                '}';
    }

    public String getTableId() {
        return tableId;
    }

    /**
     * Hands back the stored list itself, so changes the caller makes show in this object; it is
     * null until set.
     */
    public List<UserStatus> getUserStatusList() {
        return userStatusList;
    }

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setUserStatusList(List<UserStatus> userStatusList) {
        this.userStatusList = userStatusList;
    }


 }
