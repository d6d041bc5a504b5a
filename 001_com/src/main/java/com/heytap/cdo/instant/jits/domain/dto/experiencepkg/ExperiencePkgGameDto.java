/*
 * Carries a game's id, name, developer id, download query URL and version string as a protostuff
 * message with tags 1 to 5.
 */
package com.heytap.cdo.instant.jits.domain.dto.experiencepkg;

import io.protostuff.Tag;

public class ExperiencePkgGameDto {
    /**
     * 游戏id
     */
    @Tag(1)
    private Integer gameId;

    /**
     * 游戏名称
     */
    @Tag(2)
    private String gameName;

    /**
     * 开发者id
     */
    @Tag(3)
    private Integer devId;

    /**
     * Tag 4 holds the URL as a plain string with no format check.
     */
    @Tag(4)
    private String queryDownloadUrl;

    /**
     * 游戏版本号
     */
    @Tag(5)
    private String versionId;

    /**
     * gameId and devId are Integer, so an unset value reads as null, and unboxing it to int throws
     * NullPointerException.
     */
    public Integer getDevId() {
        return devId;
    }

    public Integer getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getQueryDownloadUrl() {
        return queryDownloadUrl;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setDevId(Integer devId) {
        this.devId = devId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setQueryDownloadUrl(String queryDownloadUrl) {
        this.queryDownloadUrl = queryDownloadUrl;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
