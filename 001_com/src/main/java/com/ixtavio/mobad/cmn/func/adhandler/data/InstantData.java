/*
 * Holds the origin and secret from the ad item together with the extra URL and trace ID from the
 * material, reported as action type 6. validData needs only a non-empty extra URL.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class InstantData implements IActionData {

    public final String instantOrigin;
    public final String instantSecret;
    public final String extraUrl;
    public final String traceId;

    public InstantData(String instantOrigin, String instantSecret, String extraUrl, String traceId) {
        this.instantOrigin = instantOrigin;
        this.instantSecret = instantSecret;
        this.extraUrl = extraUrl;
        this.traceId = traceId;
    }

    /**
     * Both arguments must be non-null. The origin and secret are not checked, so they may be empty
     * while the data still counts as valid.
     */
    public static InstantData createInstantData(AdItemData adItemData, MaterialData materialData) {
        String origin = adItemData.getOrigin();
        String secret = adItemData.getSecret();
        String url = materialData.getExtraUrl();
        String traceId = materialData.getTraceId();
        return new InstantData(origin, secret, url, traceId);
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(extraUrl);
    }
}
