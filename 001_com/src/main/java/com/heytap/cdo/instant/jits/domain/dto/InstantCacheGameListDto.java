/*
 * Compact cached game-list entry with an id, a name and a package name, at protostuff tags 1 to 3.
 * It has no behavior beyond plain accessors.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * appId is a String here, while Instant keeps appId as a long, so copying between the two needs
 * explicit conversion.
 */
public class InstantCacheGameListDto {

    /**
     * 游戏id
     */
    @Tag(1)
    private String appId;

    /**
     * 游戏名称
     */
    @Tag(2)
    private String name;

    /**
     * 包名
     */
    @Tag(3)
    private String pkgName;

    @Override
    public String toString() {
        return "InstantCacheGameListDto{" +
                "appId='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
