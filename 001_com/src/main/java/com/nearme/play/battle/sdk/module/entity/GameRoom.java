package com.nearme.play.battle.sdk.module.entity;

/**
 * 对战房间：桌子id、令牌和连接地址
 */
public class GameRoom {

    private String id;
    private String token;
    private String url;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
