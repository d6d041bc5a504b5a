package com.heytap.instant.game.web.proto.usergame.request;

import io.protostuff.Tag;

/**
 * 添加收藏
 */
public class FavoriteAddReq {

    @Tag(1)
    private String appId;

    @Tag(2)
    private String token;

    @Override
    public String toString() {
        return "FavoriteAddReq{" +
                "appId='" + appId + '\'' +
                '}';
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
