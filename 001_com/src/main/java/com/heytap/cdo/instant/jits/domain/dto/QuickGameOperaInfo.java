/*
 * Carries a quick game's server-side operating data as a protostuff object tagged 6 to 11: app id,
 * package name, developer id, app key and secret, and a state code. It has no logic beyond
 * getters, setters and toString.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 快游戏服务端接口对象.
 *
 */
public class QuickGameOperaInfo {
    /**
     * 应用id.
     */
    @Tag(6)
    private long appId;

    /**
     * 包名.
     */
    @Tag(7)
    private String pkgName;

    /**
     * 开发者id.
     */
    @Tag(8)
    private long devId;

    /**
     * appKey.
     */
    @Tag(9)
    private String appKey;

    /**
     * appSecret.
     */
    @Tag(10)
    private String appSecret;

    /**
     * 状态.
     */
    @Tag(11)
    private int state;

    /**
     * Masks appSecret as *** when it is set and prints 'null' when it is not; state is not
     * printed.
     */
    @Override
    public String toString() {
        return "QuickGameOperaInfo{" + "appId=" + appId + ", pkgName='" + pkgName + '\'' + ", devId=" + devId
            + ", appKey='" + appKey + '\'' + ", appSecret='" + (appSecret == null ? null : "***") + '\'' + '}';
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

    /**
     * Primitive int, so an unset state reads as 0.
     */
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
