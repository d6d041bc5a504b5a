/*
 * Holds a permission's name, short summary and longer description as three protostuff String
 * fields with plain accessors.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 即时应用权限提示语
 */
public class PermissionContentDto {

    /**
     * 权限名
     */
    @Tag(1)
    private String name;

    /**
     * 提示语
     */
    @Tag(2)
    private String summary;

    /**
     * 描述
     */
    @Tag(3)
    private String desc;

    /**
     * Prints each of the three fields in single quotes, so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "PermissionContentDto{" +
                "name='" + name + '\'' +
                ", summary='" + summary + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    /**
     * Returns the desc field exactly as stored, null when never set.
     */
    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
