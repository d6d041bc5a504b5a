/*
 * A game resource that also holds an INativeAdData ad object, which is stored and returned
 * unchanged.
 */
package com.nearme.play.sdk.card;

import com.heytap.msp.mobad.api.params.INativeAdData;

public class NativeAdGameDto extends XGameDto {

    protected INativeAdData adData; //广告游戏的信息

    public INativeAdData getAdData() {
        return adData;
    }

    public void setAdData(INativeAdData adData) {
        this.adData = adData;
    }
}
