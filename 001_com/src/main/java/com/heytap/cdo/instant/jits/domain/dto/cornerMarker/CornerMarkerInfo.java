/*
 * Carries the display data of one corner marker, such as type, name, icon, colours, level and
 * timing, as a protostuff message. Each field has a fixed @Tag number from 1 to 9. Protostuff uses
 * that number, not the field's name or order, to identify it in serialized data. So a tag must not
 * be renumbered or reused once data written with it exists. Beyond accessors, the class has only a
 * text form for logging.
 */
package com.heytap.cdo.instant.jits.domain.dto.cornerMarker;

import io.protostuff.Tag;

import java.util.Date;

/**
 * 角标信息
 */
public class CornerMarkerInfo {
    /**
     * 角标类型
     */
    @Tag(1)
    private int cornerMarkerType;

    /**
     * 角标名称
     */
    @Tag(2)
    private String cornerMarkerName;

    /**
     * 图标
     */
    @Tag(3)
    private String icon;

    /**
     * 背景颜色
     */
    @Tag(4)
    private String bgColor;

    /**
     * 字体颜色
     */
    @Tag(5)
    private String wordColor;

    /**
     * 角标等级
     */
    @Tag(6)
    private int level;

    /**
     * 更新时间
     */
    @Tag(7)
    private Date updateTime;

    /**
     * 临时角标开始时间戳
     */
    @Tag(8)
    private long temporaryTimes;

    /**
     * Tag 9 is the highest number in use, so a new field would take 10 or above; an id left at 0
     * is just the long default when none was assigned.
     */
    @Tag(9)
    private long cornerMarkerId;

    /**
     * Lists all nine fields; strings are quoted and the Date prints through its own toString, or
     * as null.
     */
    @Override
    public String toString() {
        return "CornerMarkerInfo{" +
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

    /**
     * temporaryTimes is a raw long with no unit enforced here and reads 0 when never set.
     */
    public long getTemporaryTimes() {
        return temporaryTimes;
    }

    /**
     * Returns the same Date instance that is stored, so changing it outside also changes this
     * object; setUpdateTime keeps the caller's instance likewise.
     */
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
