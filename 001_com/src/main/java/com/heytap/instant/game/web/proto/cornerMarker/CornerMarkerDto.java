/*
 * Holds how a corner badge looks and where it ranks: type, name, icon, background and word
 * colours, level, update time and id, all tagged for protostuff. Primitive fields carry 0 when
 * never set, while the object fields are null.
 */
package com.heytap.instant.game.web.proto.cornerMarker;

import io.protostuff.Tag;

import java.util.Date;

public class CornerMarkerDto {

    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from a real 0.
     */
    @Tag(1)
    private int cornerMarkerType;

    @Tag(2)
    private String cornerMarkerName;

    @Tag(3)
    private String icon;

    @Tag(4)
    private String bgColor;

    @Tag(5)
    private String wordColor;

    /**
     * Also primitive; a badge built without setting level has level 0.
     */
    @Tag(6)
    private int level;

    /**
     * Date is mutable, and both the getter and the setter share one reference, so a caller
     * changing it changes this DTO.
     */
    @Tag(7)
    private Date updateTime;

    /**
     * Primitive long: 0 here means either unset or an id of 0.
     */
    @Tag(8)
    private long cornerMarkerId;

    /**
     * updateTime prints through Date.toString, which uses the JVM default time zone, so the same
     * instant can print differently on two hosts.
     */
    @Override
    public String toString() {
        return "CornerMarkerDto{" +
                "cornerMarkerType=" + cornerMarkerType +
                ", cornerMarkerName='" + cornerMarkerName + '\'' +
                ", icon='" + icon + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", wordColor='" + wordColor + '\'' +
                ", level=" + level +
                ", updateTime=" + updateTime +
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

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }
}
