/*
 * Wraps a list of InstantDetectReqDto entries under protostuff tag 1; items has no default, so
 * getItems returns null until set, and toString prints each entry through its own toString.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class InstantDetectReqListDto {
    @Tag(value = 1)
    private List<InstantDetectReqDto> items;

    @Override
    public String toString() {
        return "InstantDetectReqListDto{" +
                "items=" + items +
                '}';
    }

    public List<InstantDetectReqDto> getItems() {
        return items;
    }

    public void setItems(List<InstantDetectReqDto> items) {
        this.items = items;
    }
}
