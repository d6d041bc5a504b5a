package com.platform.usercenter.country.bean;

import com.platform.usercenter.basic.annotation.Keep;

/**
 * Body of the calling-codes request: whether only the nation list (no calling codes) is asked for.
 */
@Keep
public class CountriesInfoParam {
    private final boolean onlyNationInfo;

    public CountriesInfoParam(boolean onlyNationInfo) {
        this.onlyNationInfo = onlyNationInfo;
    }
}
