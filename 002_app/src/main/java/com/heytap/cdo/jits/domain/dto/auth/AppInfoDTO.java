/*
 * Pairs a package name with an app ID and an app key, tagged 1 to 3 for protostuff serialization.
 */
package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

public class AppInfoDTO {

    /**
     * 包名
     */
    @Tag(1)
    private String pkgName;

    /**
     * appId
     */
    @Tag(2)
    private String appId;

    @Tag(3)
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Prints pkgName and appId only; appKey does not appear in the output.
     */
    @Override
    public String toString() {
        return "AppInfoDTO{" +
                "pkgName='" + pkgName + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
