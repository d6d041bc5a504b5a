/*
 * Pairs a package name (tag 1) with an app id (tag 2) as a protostuff-serialized bean.
 */
package com.heytap.cdo.instant.jits.domain.dto.auth;

import io.protostuff.Tag;

public class AppInfoDTO {
    @Tag(value = 2)
    private String appId;

    @Tag(value = 1)
    private String pkgName;

    public String getAppId() {
        return this.appId;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Null fields print as null inside the quotes.
     */
    public String toString() {
        return "AppInfoDTO{pkgName='" + this.pkgName + "', appId='" + this.appId + "'}";
    }
}
