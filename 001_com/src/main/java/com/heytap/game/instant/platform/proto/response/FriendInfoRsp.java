/*
 * Pairs a user's profile DTO with their IM basic info in one protostuff message under tags 1 and
 * 2. Either part stays null if never set, and toString prints both through their own toString.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMBasicInfo;
import com.heytap.game.instant.platform.proto.common.UserInfoDtoP;

import io.protostuff.Tag;

public class FriendInfoRsp {
    @Tag(1)
    private UserInfoDtoP userInfoDto;
    @Tag(2)
    private IMBasicInfo imBasicInfo;

    public IMBasicInfo getImBasicInfo() {
        return imBasicInfo;
    }

    public UserInfoDtoP getUserInfoDto() {
        return userInfoDto;
    }

    public void setImBasicInfo(IMBasicInfo imBasicInfo) {
        this.imBasicInfo = imBasicInfo;
    }

    public void setUserInfoDto(UserInfoDtoP userInfoDto) {
        this.userInfoDto = userInfoDto;
    }

    @Override
    public String toString() {
        return "FriendInfoRsp{" +
                "userInfoDto=" + userInfoDto +
                ", imBasicInfo=" + imBasicInfo +
                '}';
    }
}
