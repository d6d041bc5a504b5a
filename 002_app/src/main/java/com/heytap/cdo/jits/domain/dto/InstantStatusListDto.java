/*
 * Wraps a list of InstantStatusDto under protostuff tag 1 as one message, without checking or
 * copying the list.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class InstantStatusListDto {
    @Tag(1)
    private List<InstantStatusDto> items;

    /**
     * Returns the stored reference itself, which is null until setItems is called.
     */
    public List<InstantStatusDto> getItems() {
        return items;
    }

    public void setItems(List<InstantStatusDto> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "InstantStatusListDto{" +
                "items=" + items +
                '}';
    }
}
