/*
 * Holds a user's avatar details and nickname as a plain bean, tagged 1 and 2 for protostuff
 * serialization.
 */
package com.heytap.cdo.jits.open.domain.auth;

import io.protostuff.Tag;

/**
 *
 * 用户信息
 *
 */

public class UserInfoDTO {

    @Tag(1)
    private AvatarDTO avatars;
    @Tag(2)
    private String nickName;

    /**
     * String concatenation calls the avatars object's own toString, or prints null when it is
     * unset.
     */
    @Override
    public String toString() {
        return "UserInfoDTO{" +
                "avatars=" + avatars +
                ", nickName='" + nickName + '\'' +
                '}';
    }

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
}
