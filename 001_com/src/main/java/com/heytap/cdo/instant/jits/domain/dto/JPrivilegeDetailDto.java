/*
 * Carries a package name, a secret and a long origin under protostuff tags 1 to 3, with plain
 * accessors and no checks.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 游戏权限dto
 */
public class JPrivilegeDetailDto {

    //应用包名
    @Tag(1)
    private String pkgName;

    //密钥
    @Tag(2)
    private String secret;

    /**
     * Primitive long, so it reads 0 until set.
     */
    @Tag(3)
    private long origin;

    /**
     * Includes the secret as it is, so every printed copy of this object carries that value.
     */
    @Override
    public String toString() {
        return "JPrivilegeDetailDto{" +
                "pkgName='" + pkgName + '\'' +
                ", secret='" + secret + '\'' +
                ", origin=" + origin +
                '}';
    }

    public long getOrigin() {
        return origin;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSecret() {
        return secret;
    }

    public void setOrigin(long origin) {
        this.origin = origin;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
