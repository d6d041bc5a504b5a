package com.heytap.instant.game.web.proto.usergame.request;

import io.protostuff.Tag;

/**
 * 取消收藏
 */
public class FavoriteDelReq {

    @Tag(1)
    private String appId;

    @Tag(2)
    private String token;

    @Override
    public String toString() {
        return "FavoriteDelReq{" +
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
