/*
 * Request body for fetching rpk data, carrying the client's last known backend update time and the
 * time its last batched request completed, under protostuff tags 1 and 2.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

/**
 * @Description 获取rpk数据的请求参数实体
 */
public class EngineInitRequestDto {
    /**
     * 客户端记录的后台的历史的最后一次更新时间
     */
    @Tag(1)
    private Long prefetchFrom;
    /**
     * 客户端完成了最后一次分批请求时的更新时间
     */
    @Tag(2)
    private Long prefetchAllLastTime;

    /**
     * Both fields are boxed Long, so a request that sends neither prints both as null.
     */
    @Override
    public String toString() {
        return "EngineInitRequestDto{" +
                "prefetchFrom=" + prefetchFrom +
                ", prefetchAllLastTime=" + prefetchAllLastTime +
                '}';
    }

    public Long getPrefetchAllLastTime() {
        return prefetchAllLastTime;
    }

    public Long getPrefetchFrom() {
        return prefetchFrom;
    }

    public void setPrefetchAllLastTime(Long prefetchAllLastTime) {
        this.prefetchAllLastTime = prefetchAllLastTime;
    }

    public void setPrefetchFrom(Long prefetchFrom) {
        this.prefetchFrom = prefetchFrom;
    }
}
