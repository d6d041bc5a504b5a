/*
 * Holds a user's avatars and nickname, tagged 1 and 2 for protostuff serialization.
 */
package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

/**
 * app渠道用户信息，用户详情接口的返回结构
 */
public class UserInfoDTO {

    /**
     * 头像
     */
    @Tag(1)
    private AvatarDTO avatars;

    /**
     * 昵称
     */
    @Tag(2)
    private String nickName;


    public AvatarDTO getAvatars() {
        return avatars;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatars(AvatarDTO avatars) {
        this.avatars = avatars;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // The avatars part is printed through AvatarDTO's own toString, and it prints as null when
        // unset.
        return "UserInfoDTO{" +
                "avatars=" + avatars +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
