/*
 * Request for a rebate activity that carries a package name, an app id and a token, serialized by
 * protostuff by @Tag number.
 */
package com.heytap.game.instant.platform.proto.activity.rebate;

import io.protostuff.Tag;

/**
 * 返利活动请求类
 */
public class IeActivityRebateReq {

    @Tag(1)
    private String pkgName;

    /**
     * Boxed Long, so it is null when not supplied, unlike a primitive field, which would default
     * to 0. Code that unboxes it must check for null first.
     */
    @Tag(2)
    private Long appId;

    @Tag(3)
    private String token;

    @Override
    public String toString() {
        return "IeActivityRebateReq{" +
                "pkgName='" + pkgName + '\'' +
                ", appId=" + appId +
                ", token='" + token + '\'' +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
