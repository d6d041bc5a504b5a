/*
 * Holds the few values needed to draw one game icon: the app id, package, game name, static and
 * animated icon addresses, and an experiment id. Protostuff @Tag numbers 1 to 6 fix how each field
 * is named on the wire, and the rest of the class is plain accessors plus a toString.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 游戏图标所需的参数
 *
 */
@SuppressWarnings("all")
public class GameIconDto {
    /**
     * Primitive long, so an icon built without setAppId carries appId 0 rather than null.
     */
    @Tag(1)
    private long appId;
    @Tag(2)
    private String pkgName;
    @Tag(3)
    private String gameName;
    @Tag(4)
    private String iconUrl;

    @Tag(5)
    private String dynamicIcon;

    @Tag(6)
    private String expItemId;

    @Override
    public String toString() {
        // Prints every field in declaration order, wrapping appId in single quotes just like the
        // strings. A fresh object therefore starts with GameIconDto{appId='0', pkgName='null'.
        return "GameIconDto{" +
                "appId='" + appId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", dynamicIcon='" + dynamicIcon + '\'' +
                ", expItemId='" + expItemId + '\'' +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    public String getDynamicIcon() {
        return dynamicIcon;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setDynamicIcon(String dynamicIcon) {
        this.dynamicIcon = dynamicIcon;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
