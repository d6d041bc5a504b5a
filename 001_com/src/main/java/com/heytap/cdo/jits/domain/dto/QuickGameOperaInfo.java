/*
 * Carries a quick game's operational identity and credentials as a protostuff bean tagged 6 to 11:
 * app and developer ids, package name, app key and secret, and an int state. It has only plain
 * accessors and a toString.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class QuickGameOperaInfo {

    @Tag(6)
    private long appId;

    @Tag(7)
    private String pkgName;

    @Tag(8)
    private long devId;

    @Tag(9)
    private String appKey;

    @Tag(10)
    private String appSecret;

    /**
     * Primitive int, so an unset state reads as 0. QuickGame's extra state, by contrast, reads as
     * null.
     */
    @Tag(11)
    private int state;

    /**
     * Masks appSecret as *** when it is set and prints null otherwise, so the raw secret comes out
     * only through getAppSecret.
     */
    @Override
    public String toString() {
        return "QuickGameOperaInfo{" +
                "appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", devId=" + devId +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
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
