/*
 * Carries the origin and secret from an ad item and the extra URL and trace ID from a material,
 * reported as action type 14. validData needs a non-empty extra URL. It holds the same fields as
 * InstantData but has its own type number.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class PrepareInstantActionData implements IActionData {

    public final String instantOrigin;
    public final String instantSecret;
    public final String extraUrl;
    public final String traceId;

    /**
     * Private; create reads all four values directly, so both arguments must be non-null.
     */
    private PrepareInstantActionData(AdItemData adItemData, MaterialData materialData) {
        instantOrigin = adItemData.getOrigin();
        instantSecret = adItemData.getSecret();
        extraUrl = materialData.getExtraUrl();
        traceId = materialData.getTraceId();
    }

    public static PrepareInstantActionData create(AdItemData adItemData, MaterialData materialData) {
        return new PrepareInstantActionData(adItemData, materialData);
    }

    /**
     * Builds from explicit values with no checks; an empty extraUrl only shows up through
     * validData.
     */
    public PrepareInstantActionData(String instantOrigin, String instantSecret, String extraUrl, String traceId) {
        this.instantOrigin = instantOrigin;
        this.instantSecret = instantSecret;
        this.extraUrl = extraUrl;
        this.traceId = traceId;
    }

    @Override
    public int getType() {
        return 14;
    }

    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(extraUrl);
    }
}
