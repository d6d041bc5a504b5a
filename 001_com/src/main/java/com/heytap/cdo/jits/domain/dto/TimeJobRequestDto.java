/*
 * Holds two optional Long values for a prefetch job request, serialized by protostuff under tags 1
 * and 2.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class TimeJobRequestDto {

    /**
     * Both fields are boxed Longs, so either may be null when a caller leaves it out, and unboxing
     * a null one throws NullPointerException.
     */
    @Tag(1)
    private Long prefetchFrom;

    @Tag(2)
    private Long prefetchAllLastTime;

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

    @Override
    public String toString() {
        return "EngineInitRequestDto{" +
                "prefetchFrom=" + prefetchFrom +
                ", prefetchAllLastTime=" + prefetchAllLastTime +
                '}';
    }
}
