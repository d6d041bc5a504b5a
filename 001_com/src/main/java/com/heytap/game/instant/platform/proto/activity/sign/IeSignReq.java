/*
 * Request that names one sign-in item, serialized by protostuff. It holds the package, app id and
 * token under tags 1 to 3, plus the activity id and sign-in item id under tags 4 and 5.
 */
package com.heytap.game.instant.platform.proto.activity.sign;

import io.protostuff.Tag;

/**
 * 签到接口接口请求类
 */
public class IeSignReq {

    @Tag(1)
    private String pkgName;

    @Tag(2)
    private Long appId;

    @Tag(3)
    private String token;

    /**
     * actId and signInId are boxed Longs that stay null until set. They have the same types as the
     * actId and signInId fields of IeActivitySignDto, so values can pass between the two classes
     * without conversion.
     */
    @Tag(4)
    private Long actId;

    @Tag(5)
    private Long signInId;

    @Override
    public String toString() {
        return "IeSignReq{" +
                "pkgName='" + pkgName + '\'' +
                ", appId=" + appId +
                ", token='" + token + '\'' +
                ", actId=" + actId +
                ", signInId=" + signInId +
                '}';
    }

    public Long getActId() {
        return actId;
    }

    public Long getAppId() {
        return appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getSignInId() {
        return signInId;
    }

    public String getToken() {
        return token;
    }

    public void setActId(Long actId) {
        this.actId = actId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSignInId(Long signInId) {
        this.signInId = signInId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
