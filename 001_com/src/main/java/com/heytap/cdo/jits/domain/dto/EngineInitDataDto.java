/*
 * Response body for rpk data initialization, wrapping a single PreFetchData under protostuff tag
 * 1, with no logic beyond its getter and setter.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

/**
 * @Description rpk数据初始化返回实体
 */
public class EngineInitDataDto {
    /**
     * rpk数据的结构体
     */
    @Tag(1)
    private PreFetchData preFetchData;

    public PreFetchData getPreFetchData() {
        return preFetchData;
    }

    public void setPreFetchData(PreFetchData preFetchData) {
        this.preFetchData = preFetchData;
    }

}
