/*
 * Carries an invite match result as a protostuff message: battle id, player list, game info, a
 * status string, a location int and an error code. It can be built empty and filled by setters, or
 * built with four main values through the second constructor.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

/**
 * 邀请匹配响应包
 */
public class InviteMatchRspDtoP {

    /**
     * 本轮对战的批次Id
     */
    @Tag(1)
    private String battleID;

    /**
     * 对战中的玩家数据list
     */
    @Tag(2)
    private List<InviteUserInfoP> userInfoList;

    /**
     * 游戏信息
     */
    @Tag(3)
    private GameInfoDtoP gameInfoDtoP;

    @Tag(4)
    private String status;

    /**
     * 匹配结果的位置
     */
    @Tag(5)
    private int location;

    /**
     * 错误码
     */
    @Tag(6)
    private Integer code = 0;

    /**
     * The no-argument form leaves every reference field null except code, which the field
     * initializer sets to 0; location is also 0.
     */
    public InviteMatchRspDtoP() {
    }

    @Override
    public String toString() {
        return "InviteMatchRspDtoP{" +
                "battleID='" + battleID + '\'' +
                ", userInfoList=" + userInfoList +
                ", gameInfoDtoP=" + gameInfoDtoP +
                ", status='" + status + '\'' +
                ", location=" + location +
                ", code=" + code +
                '}';
    }

    /**
     * Sets battleID, userInfoList, location and gameInfoDtoP. status is left null and code keeps
     * its initial 0, so a response built this way reads as code 0 until setCode is called.
     */
    public InviteMatchRspDtoP(String battleID, List<InviteUserInfoP> userInfoList, GameInfoDtoP gameInfoDtoP, int location) {
        this.battleID = battleID;
        this.userInfoList = userInfoList;
        this.location = location;
        this.gameInfoDtoP = gameInfoDtoP;
    }

    public String getBattleID()
    {
        return battleID;
    }

    public Integer getCode()
    {
        return code;
    }

    public GameInfoDtoP getGameInfoDtoP()
    {
        return gameInfoDtoP;
    }

    public int getLocation()
    {
        return location;
    }

    public String getStatus()
    {
        return status;
    }

    public List<InviteUserInfoP> getUserInfoList()
    {
        return userInfoList;
    }

    public void setBattleID(String battleID)
    {
        this.battleID = battleID;
    }

    /**
     * Accepts null, which replaces the initial 0; a caller reading getCode into an int would then
     * get NullPointerException.
     */
    public void setCode(Integer code)
    {
        this.code = code;
    }

    public void setGameInfoDtoP(GameInfoDtoP gameInfoDtoP)
    {
        this.gameInfoDtoP = gameInfoDtoP;
    }

    public void setLocation(int location)
    {
        this.location = location;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setUserInfoList(List<InviteUserInfoP> userInfoList)
    {
        this.userInfoList = userInfoList;
    }
}
