package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMBasicInfo;
import com.heytap.game.instant.platform.proto.common.UserInfoDtoP;

import io.protostuff.Tag;

/**
 * The user profile and the IM basic info travel in separate tags, and either one may be null.
 */
public class UserInfoRsp {

    @Tag(1)
    private UserInfoDtoP userInfoDto;

    @Tag(2)
    private IMBasicInfo imBasicInfo;

    @Override
    public String toString() {
        return "UserInfoRsp{" +
                "userInfoDto=" + userInfoDto +
                ", imBasicInfo=" + imBasicInfo +
                '}';
    }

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

}
