/*
 * Describes one blocked user as a protostuff message: uid, oid, sex, avatar, nickname and an
 * account state, each read and written through plain accessors. Fields are declared out of tag
 * order; the tags 1 to 6 fix the wire layout.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class BlackListInfo {
    @Tag(4)
    private String avatar;
    @Tag(5)
    private String nickName;
    /**
     * Boxed Long, so it may be null when unset.
     */
    @Tag(2)
    private Long oid;
    @Tag(3)
    private String sex;
    //用户uid
    @Tag(1)
    private String uid;

    /**
     * Primitive int, so an absent account state reads as 0.
     */
    @Tag(6)
    private int userAccountState;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getOid() {
        return oid;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public int getUserAccountState() {
        return userAccountState;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserAccountState(int userAccountState) {
        this.userAccountState = userAccountState;
    }

    @Override
    public String toString() {
        // Lists fields in tag order 1 to 6 rather than in declaration order.
        return "BlackListInfo{" +
                "uid='" + uid + '\'' +
                ", oid=" + oid +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userAccountState=" + userAccountState +
                '}';
    }
}
