/*
 * Holds a market deep-link URL, taken from the material's download URL, and a flag for download
 * style 3. It is reported as action type 1.
 */
package com.ixtavio.mobad.cmn.func.adhandler.data;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class MarketDPlinkData implements IActionData {
    public final boolean isSafeJump;
    public final String deepLinkUrl;

    public MarketDPlinkData(MaterialData materialData) {
        // isSafeJump is true only when the download style equals 3.
        this.isSafeJump = materialData.getDownloadStyle() == 3;
        this.deepLinkUrl = materialData.getDownloadUrl();
    }

    public static MarketDPlinkData create(MaterialData materialData) {
        // An empty download URL gives null rather than an invalid instance, so callers of create
        // must check for null.
        if (TextUtils.isEmpty(materialData.getDownloadUrl())){
            return null;
        }
        return new MarketDPlinkData(materialData);
    }

    public MarketDPlinkData(boolean isSafeJump, String deepLinkUrl) {
        this.isSafeJump = isSafeJump;
        this.deepLinkUrl = deepLinkUrl;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean validData() {
        return !TextUtils.isEmpty(deepLinkUrl);
    }

}
