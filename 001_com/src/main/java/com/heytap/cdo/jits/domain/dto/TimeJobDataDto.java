/*
 * Wraps a single PreFetchData under protostuff tag 1, exposed through one getter and one setter.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class TimeJobDataDto {

    @Tag(1)
    private PreFetchData preFetchData;

    public PreFetchData getPreFetchData() {
        return preFetchData;
    }

    public void setPreFetchData(PreFetchData preFetchData) {
        this.preFetchData = preFetchData;
    }
}
