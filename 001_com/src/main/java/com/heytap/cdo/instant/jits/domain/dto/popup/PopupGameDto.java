/*
 * Identifies a game for popup purposes by app id, package name, version and channel marker; the
 * class only stores and prints them.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

public class PopupGameDto {
    /**
     * Boxed Long, so an absent app id is null rather than 0, unlike the primitive appId in
     * GameResourceDto.
     */
    private Long appId;
    private String pkgName;
    /**
     * Kept as a free-form string; nothing here parses or compares it.
     */
    private String gameVersion;
    /**
     * 渠道标识
     */
    private String channelUid;

    @Override
    public String toString() {
        return "PopupGameDto{" +
                "appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", channelUid='" + channelUid + '\'' +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppId(final Long appId) {
        this.appId = appId;
    }

    public void setChannelUid(final String channelUid) {
        this.channelUid = channelUid;
    }

    public void setGameVersion(final String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setPkgName(final String pkgName) {
        this.pkgName = pkgName;
    }
}
