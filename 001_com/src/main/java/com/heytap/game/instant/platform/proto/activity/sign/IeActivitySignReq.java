/*
 * Request for a sign-in activity's configuration, serialized by protostuff by @Tag number. It
 * holds the same three fields under the same tags as IeActivityRebateReq.
 */
package com.heytap.game.instant.platform.proto.activity.sign;

import io.protostuff.Tag;

/**
 * 签到接口接口请求类
 */
public class IeActivitySignReq {

    @Tag(1)
    private String pkgName;

    /**
     * A boxed Long that may be null when absent, so unboxing it without a check throws
     * NullPointerException.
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
