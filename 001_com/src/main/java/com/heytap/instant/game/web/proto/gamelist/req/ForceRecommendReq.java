/*
 * Carries a package name, region, platform code and client version for a forced-recommendation
 * request as a protostuff message with pass-through accessors.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class ForceRecommendReq {
    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String region;

    @Tag(3)
    private String platCode;

    /**
     * Defaults to 0 on construction, so getClientVersionCode returns 0L rather than null unless a
     * setter replaces it.
     */
    @Tag(4)
    private Long clientVersionCode = 0L;

    @Override
    public String toString() {
        // clientVersionCode is printed inside single quotes here, so the default shows as
        // clientVersionCode='0'.
        return "GameReq{" +
                "pkgName='" + pkgName + '\'' +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", clientVersionCode='" + clientVersionCode + '\'' +
                '}';
    }

    public Long getClientVersionCode() {
        return clientVersionCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public void setClientVersionCode(Long clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
