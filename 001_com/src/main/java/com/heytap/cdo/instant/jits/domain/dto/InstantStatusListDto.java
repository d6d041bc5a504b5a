/*
 * Wraps a list of InstantStatusDto records as protostuff field 1, so a batch travels as one
 * message.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 即时应用列表信息
 */
public class InstantStatusListDto {

    @Tag(1)
    private List<InstantStatusDto> items;

    @Override
    public String toString() {
        return "InstantStatusListDto{" +
                "items=" + items +
                '}';
    }

    /**
     * Returns the stored list itself, null until setItems runs.
     */
    public List<InstantStatusDto> getItems() {
        return items;
    }

    public void setItems(List<InstantStatusDto> items) {
        this.items = items;
    }
}
