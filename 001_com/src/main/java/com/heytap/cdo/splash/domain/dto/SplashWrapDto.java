/*
 * Holds a list of SplashDto under protostuff tag 1. It does not override toString, so it prints in
 * Object's default form.
 */
package com.heytap.cdo.splash.domain.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 *  @描述 :多个splashDto 的封装的dto
 */
public class SplashWrapDto {
    @Tag(value = 1)
    private List<SplashDto> splashes;

    public List<SplashDto> getSplashes() {
        return splashes;
    }

    public void setSplashes(List<SplashDto> splashes) {
        this.splashes = splashes;
    }
}
