/*
 * Carries a user's avatar data and nickname, which protostuff writes under tags 1 and 2.
 */
package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

public class UserInfoDTO {
    /**
     * 头像信息
     */
    @Tag(1)
    private AvatarDTO avatars;

    /**
     * 昵称
     */
    @Tag(2)
    private String nickName;

    /**
     * String concatenation calls avatars' own toString and prints null when no avatar is set, for
     * example UserInfoDTO{avatars=null, nickName='Tom'}.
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
