/*
 * Carries one light game's app id, package name, developer id, key, secret and state as a
 * protostuff-tagged bean with plain getters and setters; its toString hides the secret's value.
 */
package com.heytap.cdo.instant.jits.domain.reslight.dto;

import io.protostuff.Tag;

/**
 * 轻游戏运营相关id、key等信息
 */
public class LightGameOperaInfo {

    /**
     * appid
     */
    @Tag(1)
    private long appId;

    /**
     * 包名
     */
    @Tag(2)
    private String pkgName;

    /**
     * 开发者id
     */
    @Tag(3)
    private long devId;

    @Tag(4)
    private String appKey;

    /**
     * The secret under tag 5 is never printed by toString below, but its getter returns the raw
     * value.
     */
    @Tag(5)
    private String appSecret;

    /**
     * state is a primitive int, so an unset state reads as 0 rather than null, and toString leaves
     * it out.
     */
    @Tag(6)
    private int state;


    @Override
    public String toString() {
        // A non-null secret prints as '***' and a null one as null without quotes, so the output
        // shows only whether a secret is set.
        return "LightGameOperaInfo{" +
                "appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", devId=" + devId +
                ", appKey='" + appKey + '\'' +
                ", appSecret=" + (appSecret == null ? "null" : "'***'") +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public long getDevId() {
        return devId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getState() {
        return state;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDevId(long devId) {
        this.devId = devId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setState(int state) {
        this.state = state;
    }
}
