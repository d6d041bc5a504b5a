/*
 * Holds one package's cache configuration as a protostuff-tagged bean: a validity deadline,
 * sub-info and resource-info strings, an effect type, an app name and an app id. Every field is a
 * reference type, so anything unset stays null. The class neither parses nor checks its strings.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.Date;

public class GameCacheConfig {

    @Tag(1)
    private String pkgName;

    /**
     * Kept as a Date here, whereas GameCacheDto carries its validUntil as a String, so moving data
     * between the two needs a conversion that neither class performs.
     */
    @Tag(2)
    private Date validUntil;

    @Tag(3)
    private String subInfo;

    @Tag(4)
    private String resourceInfo;

    /**
     * A boxed Integer, so null means not set, and unboxing a null value into an int throws a
     * NullPointerException.
     */
    @Tag(5)
    private Integer effectType;

    @Tag(6)
    private String appName;

    @Tag(7)
    private String appId;

    /**
     * appName and appId are printed without quotes, unlike pkgName, subInfo and resourceInfo.
     */
    @Override
    public String toString() {
        return "GameCacheConfig{" +
                "pkgName='" + pkgName + '\'' +
                ", validUntil=" + validUntil +
                ", subInfo='" + subInfo + '\'' +
                ", resourceInfo='" + resourceInfo + '\'' +
                ", effectType=" + effectType +
                ", appName=" + appName +
                ", appId=" + appId +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Integer getEffectType() {
        return effectType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getResourceInfo() {
        return resourceInfo;
    }

    public String getSubInfo() {
        return subInfo;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEffectType(Integer effectType) {
        this.effectType = effectType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setResourceInfo(String resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public void setSubInfo(String subInfo) {
        this.subInfo = subInfo;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }
}
