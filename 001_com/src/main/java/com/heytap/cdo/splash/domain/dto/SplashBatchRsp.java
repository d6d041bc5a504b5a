/*
 * Protostuff wrapper holding a single list of SplashDto under tag 1, with the list reference
 * passed through unchanged.
 */
package com.heytap.cdo.splash.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class SplashBatchRsp {

    @Tag(value = 1)
    private List<SplashDto> splashDtoList;

    public List<SplashDto> getSplashDtoList() {
        return splashDtoList;
    }

    public void setSplashDtoList(List<SplashDto> splashDtoList) {
        this.splashDtoList = splashDtoList;
    }

    /**
     * Delegates to the list's toString, which in turn calls SplashDto.toString for each element.
     */
    @Override
    public String toString() {
        return "SplashBatchRsp{" +
                "splashDtoList=" + splashDtoList +
                '}';
    }
}
