/*
 * Holds an icon string and an app name as a protostuff message, with plain getters and setters and
 * a toString that quotes both values; neither field is checked or defaulted, so each stays null
 * until set.
 */
package com.heytap.cdo.instant.jits.domain.dto.virtualpkg;

import io.protostuff.Tag;

public class GameInfoDto {
    @Tag(1)
    private String                icon;
    @Tag(2)
    private String                appName;

    @Override
    public String toString() {
        return "GameInfoDto{" + "icon='" + icon + '\'' + ", appName='" + appName + '\'' + '}';
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
