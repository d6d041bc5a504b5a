/*
 * Holds one player's profile as a protostuff message: a String uid and a Long oid, two nickname
 * forms, avatar, sex, signature and an account state int. All values pass through the setters
 * unchanged, so nothing keeps nickName and nickStr, or uid and oid, consistent.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

/**
 * im 玩家好友的信息
 */
public class IMFriendInfo {

    @Tag(1)
    private String uid;

    @Tag(2)
    private Long oid;

    /**
     * 原昵称信息
     */
    @Tag(3)
    private String nickName;

    /**
     * 形式化昵称信息
     */
    @Tag(4)
    private String nickStr;


    /**
     * 头像
     */
    @Tag(5)
    private String avatar;

    @Tag(6)
    private String sex;

    /**
     * 签名
     */
    @Tag(7)
    private String sign;

    /**
     * 用户账号状态
     */
    @Tag(8)
    private int userAccountState;

    /**
     * Prints all eight fields; userAccountState appears inside quotes like the string fields, for
     * example userAccountState='0' for an unset state.
     */
    @Override
    public String toString()
    {
        return "IMFriendInfo{" +
                "uid='" + uid + '\'' +
                ", oid=" + oid +
                ", nickName='" + nickName + '\'' +
                ", nickStr='" + nickStr + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", sign='" + sign + '\'' +
                ", userAccountState='" + userAccountState + '\'' +
                '}';
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getNickStr()
    {
        return nickStr;
    }

    /**
     * Boxed Long, null when never set, while uid is a String; the two ids are stored
     * independently.
     */
    public Long getOid()
    {
        return oid;
    }

    public String getSex()
    {
        return sex;
    }

    public String getSign()
    {
        return sign;
    }

    public String getUid()
    {
        return uid;
    }

    /**
     * Primitive int, so 0 is returned both when never set and when set to 0.
     */
    public int getUserAccountState() {
        return userAccountState;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setNickStr(String nickStr)
    {
        this.nickStr = nickStr;
    }

    public void setOid(Long oid)
    {
        this.oid = oid;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setUserAccountState(int userAccountState) {
        this.userAccountState = userAccountState;
    }
}
