/*
 * Links a version id to the instant app id it belongs to, both as nullable Long protostuff fields
 * 1 and 2.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 即时应用版本
 */
public class InstantVersionDto {

    /**
     * 版本ID
     */
    @Tag(1)
    private Long id;

    /**
     * 即时应用ID
     */
    @Tag(2)
    private Long instantId;

    /**
     * Prints both ids; either shows as null when unset.
     */
    @Override
    public String toString() {
        return "InstantVersionDto{" +
                "id=" + id +
                ", instantId=" + instantId +
                '}';
    }

    public Long getId() {
        return id;
    }

    public Long getInstantId() {
        return instantId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstantId(Long instantId) {
        this.instantId = instantId;
    }
}
