/*
 * Wraps a list of InstantDetectReqDto detection items under protostuff tag 1.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class InstantDetectReqListDto {

    /**
     * 探测数据列表
     */
    @Tag(1)
    private List<InstantDetectReqDto> items;

    @Override
    public String toString() {
        return "InstantDetectReqListDto{" +
                "items=" + items +
                '}';
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<InstantDetectReqDto> getItems() {
        return items;
    }

    public void setItems(List<InstantDetectReqDto> items) {
        this.items = items;
    }
}
