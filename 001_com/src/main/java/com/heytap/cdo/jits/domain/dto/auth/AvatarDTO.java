package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

/**
 * 头像信息
 */
public class AvatarDTO {

    /**
     * 默认头像地址
     */
    @Tag(1)
    private String defaultAvatar;

    @Override
    public String toString() {
        return "AvatarDTO{" +
                "defaultAvatar='" + defaultAvatar + '\'' +
                '}';
    }

    public String getDefaultAvatar() {
        return defaultAvatar;
    }
}
