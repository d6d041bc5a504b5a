/*
 * Carries the data for a game invite toast as a protostuff message: a player's uid, nickname,
 * avatar and sex, a battle id, and the full GameInfoDtoP of the game.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class InviteGameToastInfoDto
{

    /**
     * 玩家uid
     */
    @Tag(1)
    private String uid;

    /**
     * 玩家的昵称
     */
    @Tag(2)
    private String nickName;

    /**
     * 玩家头像
     */
    @Tag(3)
    private String avatar;
    /**
     * 玩家性别
     */
    @Tag(4)
    private String sex;
    /**
     * 本轮对战的对战ID
     */
    @Tag(5)
    private String battleId;

    /**
     * Nested message at tag 6; protostuff encodes the whole GameInfoDtoP with its own tag numbers
     * inside this field.
     */
    @Tag(6)
    private GameInfoDtoP gameInfoDtoP;

    /**
     * Includes the nested game by calling its toString, which prints only a subset of the game's
     * fields.
     */
    @Override
    public String toString()
    {
        return "InviteGameToastInfoDto{" +
                "uid='" + uid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", battleId='" + battleId + '\'' +
                ", gameInfoDtoP=" + gameInfoDtoP +
                '}';
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getBattleId()
    {
        return battleId;
    }

    public GameInfoDtoP getGameInfoDtoP()
    {
        return gameInfoDtoP;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getSex()
    {
        return sex;
    }

    public String getUid()
    {
        return uid;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setBattleId(String battleId)
    {
        this.battleId = battleId;
    }

    /**
     * Stores the caller's GameInfoDtoP reference, so later changes to that object also appear
     * here.
     */
    public void setGameInfoDtoP(GameInfoDtoP gameInfoDtoP)
    {
        this.gameInfoDtoP = gameInfoDtoP;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
