package com.ixtavio.mobad.utils;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.core.data.model.entity.data.AdClickData;

/**
 * Makes the event data the ad code fills in.
 */
public class AdDataFactory {

    /**
     * A click's data for the position, its app in the foreground when the click is made.
     */
    public static AdClickData createAdClickData(AdContext adContext, String posId) {
        AdClickData data = new AdClickData();
        data.posId = posId;
        data.foregroundStatus = true;
        return data;
    }
}
