/*
 * Holds a report request under protostuff tags 1 to 3: a token, an apk package name and an Integer
 * type, with plain accessors and a toString.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

/**
 * 快游戏提醒上报接口请求参数.
 *
 */
public class RemindReportReq {

    @Tag(1)
    private String token;

    /**
     * apk包名.
     */
    @Tag(2)
    private String apkPkgName;

    /**
     * This is a boxed Integer, so a request without a type yields null instead of 0, and unboxing
     * it unchecked throws NullPointerException.
     */
    @Tag(3)
    private Integer type;

    public String getApkPkgName() {
        return apkPkgName;
    }

    public String getToken() {
        return token;
    }

    public Integer getType() {
        return type;
    }

    public void setApkPkgName(String apkPkgName) {
        this.apkPkgName = apkPkgName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RemindReportReq{" +
                "token='" + token + '\'' +
                ", apkPkgName='" + apkPkgName + '\'' +
                ", type=" + type +
                '}';
    }
}
