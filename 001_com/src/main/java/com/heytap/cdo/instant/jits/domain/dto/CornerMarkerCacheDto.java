/*
 * Holds the display attributes of one corner marker (type, name, icon, background and word colors,
 * level) together with an id, an update time and a count, as a plain getter/setter bean. Unlike
 * the other DTOs in this package it carries no protostuff field numbers.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import java.util.Date;

public class CornerMarkerCacheDto {

    private int cornerMarkerType;

    private String cornerMarkerName;

    private String icon;

    private String bgColor;

    private String wordColor;

    private int level;

    /**
     * The setter keeps the Date reference it is given and the getter returns that same object, so
     * a caller that mutates that Date also changes this field.
     */
    private Date updateTime;

    /**
     * Like the other numeric fields it is primitive, so it reads 0 when never set; it and
     * cornerMarkerId are long, while the rest are int.
     */
    private long temporaryTimes;

    private long cornerMarkerId;

    /**
     * updateTime is rendered through Date.toString, so the printed time uses the JVM's default
     * time zone.
     */
    @Override
    public String toString() {
        return "CornerMarkerCacheDto{" +
            "cornerMarkerType=" + cornerMarkerType +
            ", cornerMarkerName='" + cornerMarkerName + '\'' +
            ", icon='" + icon + '\'' +
            ", bgColor='" + bgColor + '\'' +
            ", wordColor='" + wordColor + '\'' +
            ", level=" + level +
            ", updateTime=" + updateTime +
            ", temporaryTimes=" + temporaryTimes +
            ", cornerMarkerId=" + cornerMarkerId +
            '}';
    }

    public String getBgColor() {
        return bgColor;
    }

    public long getCornerMarkerId() {
        return cornerMarkerId;
    }

    public String getCornerMarkerName() {
        return cornerMarkerName;
    }

    public int getCornerMarkerType() {
        return cornerMarkerType;
    }

    public String getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public long getTemporaryTimes() {
        return temporaryTimes;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getWordColor() {
        return wordColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCornerMarkerId(long cornerMarkerId) {
        this.cornerMarkerId = cornerMarkerId;
    }

    public void setCornerMarkerName(String cornerMarkerName) {
        this.cornerMarkerName = cornerMarkerName;
    }

    public void setCornerMarkerType(int cornerMarkerType) {
        this.cornerMarkerType = cornerMarkerType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTemporaryTimes(long temporaryTimes) {
        this.temporaryTimes = temporaryTimes;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }
}
