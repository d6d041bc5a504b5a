/*
 * Wraps a list of UserInfoDtoP under protostuff tag 1 as the answer to a batch user lookup. The
 * setter stores the list reference as given, without copying, and does not reject null.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.UserInfoDtoP;

import io.protostuff.Tag;

import java.util.List;

public class BatchUserInfoRsp {
    /**
     * 用户信息列表
     */
    @Tag(value = 1)
    private List<UserInfoDtoP> userInfos;

    @Override
    public String toString() {
        return "BatchUserInfoRsp{" + "userInfos=" + userInfos + '}';
    }

    public List<UserInfoDtoP> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfoDtoP> userInfos) {
        this.userInfos = userInfos;
    }
}
