/*
 * Holds a list of package names together with region, platform code and client version as a
 * protostuff message for a filtering request. The class only stores and returns these values.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

import java.util.List;

public class FilterReq {
    /**
     * The first three fields have package-private access rather than private, so other classes in
     * this package can read or write them without going through the accessors.
     */
    @Tag(1)
    List<String> pkgNames;

    @Tag(2)
    String region;

    @Tag(3)
    String platCode;

    @Tag(4)
    private Long clientVersionCode = 0L;

    @Override
    public String toString() {
        return "FilterReq{" +
                "pkgNames=" + pkgNames +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", clientVersionCode=" + clientVersionCode +
                '}';
    }

    public Long getClientVersionCode() {
        return clientVersionCode;
    }

    public List<String> getPkgNames() {
        return pkgNames;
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

    public void setPkgNames(List<String> pkgNames) {
        this.pkgNames = pkgNames;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
