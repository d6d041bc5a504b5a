/*
 * Builds AdData2 records for an ad position from a trace id, a numeric ad type and an optional
 * JSON extension. It also writes the four extension fields it reads back to JSON under the same
 * keys.
 */
package com.qq.ads.comm.plugin;

import org.json.JSONObject;

public class AdDataHelper {
    public static AdData2 createAdData(String traceId, String posId, int testAdType, String ext2, JSONObject adExt) {
        final AdData2 adData = new AdData2(SdkManager.getInstance().getAppStatus().getAppId(), posId, null,
                AdTypes.fromInt(testAdType), adExt, AdDataMode.DEFAULT);
        adData.label = traceId;
        adData.extra = ext2;
        // Missing keys become 0 or the empty string through optInt and optString; a null adExt
        // leaves these four fields untouched.
        if (adExt != null) {
            adData.productType = adExt.optInt("producttype");
            adData.productId = adExt.optString("productid");
            adData.videoDuration = adExt.optInt("video_duration");
            adData.ext3 = adExt.optString("ext3");
        }
        return adData;
    }

    public static JSONObject toJsonObject(AdData2 adData) {
        return new JsonBuilder()
                .put("producttype", adData.getProductType())
                .put("productid", adData.getProductId())
                .put("video_duration", adData.getVideoDuration())
                .put("ext3", adData.getExt3())
                .build();
    }
}
