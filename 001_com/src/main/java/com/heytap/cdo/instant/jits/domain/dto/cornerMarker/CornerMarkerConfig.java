/*
 * Holds one corner-marker configuration row as plain fields with getters and setters. There are no
 * checks, so any value is stored exactly as given, including null strings and a null date. Unlike
 * the corner-marker info class beside it, it carries no protostuff @Tag annotations.
 */
package com.heytap.cdo.instant.jits.domain.dto.cornerMarker;

import java.util.Date;

public class CornerMarkerConfig{
    private long id;
    private long cornerMarkerId;
    private String cornerMarkerName;
    /**
     * effectiveType and resourceType are ints, so each reads 0 when never set; effectiveRange and
     * effectiveName read null.
     */
    private int effectiveType;
    private String effectiveRange;
    private String effectiveName;
    private int resourceType;
    private Date updateTime;

    /**
     * Builds log text from the id, the marker id and name, and the effective type, range and name.
     * Only the range and name are wrapped in single quotes. Resource type and update time are not
     * part of the text.
     */
    @Override
    public String toString() {
        return "CornerMarkerDto{" +
                "id=" + id +
                ", cornerMarkerId=" + cornerMarkerId +
                ", cornerMarkerName=" + cornerMarkerName +
                ", effectiveType=" + effectiveType +
                ", effectiveRange='" + effectiveRange + '\'' +
                ", effectiveName='" + effectiveName + '\'' +
                '}';
    }

    public long getCornerMarkerId() {
        return cornerMarkerId;
    }

    public String getCornerMarkerName() {
        return cornerMarkerName;
    }

    public String getEffectiveName() {
        return effectiveName;
    }

    public String getEffectiveRange() {
        return effectiveRange;
    }

    public int getEffectiveType() {
        return effectiveType;
    }

    public long getId() {
        return id;
    }

    public int getResourceType() {
        return resourceType;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that changes it also changes this
     * object; setUpdateTime keeps the caller's instance the same way.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public void setCornerMarkerId(long cornerMarkerId) {
        this.cornerMarkerId = cornerMarkerId;
    }

    public void setCornerMarkerName(String cornerMarkerName) {
        this.cornerMarkerName = cornerMarkerName;
    }

    public void setEffectiveName(String effectiveName) {
        this.effectiveName = effectiveName;
    }

    public void setEffectiveRange(String effectiveRange) {
        this.effectiveRange = effectiveRange;
    }

    public void setEffectiveType(int effectiveType) {
        this.effectiveType = effectiveType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
