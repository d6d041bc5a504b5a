/*
 * Holds one entry of AppDetailResult's base list: app id, app name, package name and developer.
 * Unknown JSON properties are ignored when Jackson reads it.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseDetailDto {

    /**
     * A boxed Long, so when the JSON has no appId the value stays null rather than becoming 0.
     */
    private Long appId;

    private String appName;

    private String pkgName;

    private String developer;

    @Override
    public String toString() {
        return "AppDetailResult{" +
                "appId=" + appId +
                ", appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", developer='" + developer + '\'' +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
