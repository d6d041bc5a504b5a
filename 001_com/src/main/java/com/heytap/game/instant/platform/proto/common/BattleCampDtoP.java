/*
 * Describes one camp of a room as a protostuff message, with an int camp ID under tag 1 and the
 * camp's list of user entries under tag 2.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

/**
 * 房间阵营PB
 */
public class BattleCampDtoP {

    /**
     * Primitive int, so an unset camp ID reads as 0 and cannot be told apart from a camp whose ID
     * is 0.
     */
    @Tag(1)
    private int battleCampID;

    @Tag(2)
    private List<UserInfoDtoP> userInfoDtoList;

    public BattleCampDtoP() {
    }

    @Override
    public String toString() {
        return "BattleCampDtoP{" +
                "battleCampID=" + battleCampID +
                ", userInfoDtoList=" + userInfoDtoList +
                '}';
    }

    public int getBattleCampID() {
        return battleCampID;
    }

    public List<UserInfoDtoP> getUserInfoDtoList() {
        return userInfoDtoList;
    }

    public void setBattleCampID(int battleCampID) {
        this.battleCampID = battleCampID;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through this
     * object.
     */
    public void setUserInfoDtoList(List<UserInfoDtoP> userInfoDtoList) {
        this.userInfoDtoList = userInfoDtoList;
    }
}
