/*
 * Holds a user's nickname and an AvatarDTO as a protostuff-serialized bean, with avatars on tag 1
 * and nickName on tag 2.
 */
package com.heytap.cdo.instant.jits.domain.dto.auth;

import io.protostuff.Tag;

public class UserInfoDTO {
    @Tag(value = 1)
    private AvatarDTO avatars;

    @Tag(value = 2)
    private String nickName;

    public AvatarDTO getAvatars() {
        return this.avatars;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setAvatars(AvatarDTO avatars) {
        this.avatars = avatars;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * The avatars text comes from AvatarDTO's own toString, and a null avatars prints as null.
     */
    public String toString() {
        return "UserInfoDTO{avatars=" + this.avatars + ", nickName='" + this.nickName + "'}";
    }
}
