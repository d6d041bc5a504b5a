/*
 * Describes one mini-game resource. It has three identifiers (a numeric app id, an applet id and a
 * package name) plus display data: icon, name, description and deep link. It also records where
 * the record came from and whether it is listed. Tags 1 to 9 fix the protostuff field numbers, and
 * the class has no behaviour beyond its accessors and toString.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * @Classname AliPayGameResourceDto
 */
public class AliPayGameResourceDto {


    /**
     * appId (Long) and appletId (String) are separate identifiers, and nothing in this class links
     * them or checks one against the other.
     */
    @Tag(1)
    private Long appId;
    @Tag(2)
    private String appletId;
    @Tag(3)
    private String pkgName;

    @Tag(4)
    private String iconUrl;
    @Tag(5)
    private String name;
    @Tag(6)
    private String description;

    @Tag(7)
    private Integer sourceType; //来源类型 1-自有资源 2-阿里云开放平台拉取

    /**
     * As a boxed Integer, resourceState can be null, meaning unset, which differs from 0.
     */
    @Tag(8)
    private Integer resourceState; //资源状态 1-已上架 0-未上架


    /**
     * Stored exactly as given, with no format check here.
     */
    @Tag(9)
    private String deepLink; //DeepLink

    /**
     * Prints all nine fields with the string values single-quoted, so a null string shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AliPayGameResourceDto{" +
                "appId=" + appId +
                ", appletId='" + appletId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", sourceType=" + sourceType +
                ", resourceState=" + resourceState +
                ", deepLink='" + deepLink + '\'' +
                '}';
    }


    public Long getAppId() {
        return this.appId;
    }

    public String getAppletId() {
        return this.appletId;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public Integer getResourceState() {
        return this.resourceState;
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setResourceState(Integer resourceState) {
        this.resourceState = resourceState;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}
