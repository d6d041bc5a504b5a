/*
 * Carries a game's app id, package name, developer id, key, secret and state under protostuff tags
 * 6 to 11, with plain accessors and a toString that hides the secret.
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
     * state is a primitive int, so it is 0 when unset, unlike the nullable Integer state kept in
     * QuickGame's extraMap.
     */
    @Tag(11)
    private int state;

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

    @Override
    public String toString() {
        // state is left out of this output. appSecret prints as '***' when set and as 'null' when
        // null, while appKey prints in full.
        return "QuickGameOperaInfo{" +
                "appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", devId=" + devId +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
                '}';
    }
}
