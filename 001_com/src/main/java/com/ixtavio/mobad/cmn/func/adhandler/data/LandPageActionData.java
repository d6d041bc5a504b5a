/*
 * Carries the ad ID, the material ID, the landing page URL and an optional web show callback for
 * opening a landing page, reported as action type 15. validData checks only the URL.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class LandPageActionData implements IActionData {

    public final String adId;
    public final String materialId;
    public final String webLoadUrl;
    public final IWebShowCallback showCallback;

    /**
     * Private and reached through create. It reads the IDs and URL directly from the ad item and
     * the material, so neither may be null.
     */
    private LandPageActionData(AdItemData adItemData, MaterialData materialData, IWebShowCallback showCallback) {
        adId = adItemData.getAdId();
        materialId = materialData.getMaterialId();
        webLoadUrl = materialData.getLandingPageUrl();
        this.showCallback = showCallback;
    }

    public static LandPageActionData create(AdItemData adItemData, MaterialData materialData, IWebShowCallback webShowCallback) {
        return new LandPageActionData(adItemData, materialData, webShowCallback);
    }

    /**
     * Builds from raw values with no callback, leaving showCallback null for any consumer.
     */
    public LandPageActionData(String adId, String materialId, String webLoadUrl) {
        this.adId = adId;
        this.materialId = materialId;
        this.webLoadUrl = webLoadUrl;
        showCallback = null;
    }

    @Override
    public int getType() {
        return 15;
    }

    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(webLoadUrl);
    }
}
