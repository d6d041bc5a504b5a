/*
 * Identifies a game by package name along with region, platform code, client version and a token
 * as a protostuff message. getSignParam returns the package name alone, so any caller using it
 * sees only that one field.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class GameReq {
    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String region;

    @Tag(3)
    private String platCode;

    @Tag(4)
    private Long clientVersionCode = 0L;


    @Tag(5)
    private String token;

    @Override
    public String toString() {
        // The token field is not included, so the logged string shows only the other four fields.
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

    /**
     * Returns pkgName unchanged, or null when the package name is unset.
     */
    public String getSignParam(){
        return this.pkgName;
    }

    public String getToken() { return token; }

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

    public void setToken(String token) {
        this.token = token;
    }
}
