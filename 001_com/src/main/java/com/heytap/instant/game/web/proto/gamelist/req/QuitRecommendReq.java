/*
 * Holds region, platform code, client version and a package name for a quit-recommendation request
 * as a protostuff message with pass-through accessors.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class QuitRecommendReq {
    @Tag(1)
    private String region;
    @Tag(2)
    private String platCode;
    /**
     * Defaults to 0 on construction; a null passed to the setter replaces that default.
     */
    @Tag(3)
    private Long clientVersionCode = 0L;
    @Tag(4)
    private String pkgName;

    @Override
    public String toString() {
        return "QuitRecommendReq{" +
                "region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", clientVersionCode=" + clientVersionCode +
                ", pkgName='" + pkgName + '\'' +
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
