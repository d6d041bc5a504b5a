/*
 * Carries a package name, app key, app secret and client version as a protostuff message, and the
 * accessors pass values through unchanged.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class CPGameReq {
    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String appKey;

    @Tag(3)
    private String appSecret;

    @Tag(4)
    private Long clientVersionCode = 0L;

    @Override
    public String toString() {
        // The secret is masked: a null secret prints as 'null' and any other value prints as
        // '***'. For appSecret "abc" the log shows appSecret='***', so the real value never
        // reaches the string.
        return "CPGameReq{" +
                "pkgName='" + pkgName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
                ", clientVersionCode=" + clientVersionCode +
                '}';
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Long getClientVersionCode() {
        return clientVersionCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setClientVersionCode(Long clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
