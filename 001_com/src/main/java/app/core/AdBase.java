package app.core;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native ad of service.ad.native: the page loads it and gets its ads' texts and images, reports
 * an ad's show and click by the ad's id; a load's ads or error come as onLoad or onError.
 */
public abstract class AdBase extends AdInstance {

    /** The ads of the last load. */
    public final List<NativeAdItem> adItems = new ArrayList<>();

    public abstract void load();

    /** Reports the ad's show; an ad without a reporting SDK reports nothing. */
    public void reportShow(String adId) {
    }

    /** Reports the ad's click; an ad without a reporting SDK reports nothing. */
    public void reportClick(String adId) {
    }

    /** The ad's position id, for an ad that takes it after construction (the built ads take it in theirs). */
    public void setPosId(String posId) {
    }

    /** The ad's app id, for an ad that takes it after construction. */
    public void setAppId(String appId) {
    }

    @Override
    public String getFeatureName() {
        return "service.ad.native";
    }

    public final void onLoadSuccess(List<NativeAdItem> items) {
        adItems.clear();
        adItems.addAll(items);
        Response response;
        try {
            JSONArray adList = new JSONArray();
            for (NativeAdItem item : items) {
                JSONObject ad = new JSONObject();
                ad.put("adId", item.adId);
                ad.put("title", item.title);
                ad.put("desc", item.desc);
                ad.put("icon", item.iconUrl);
                ad.put("imgUrlList", item.imageUrls == null ? new JSONArray()
                        : new JSONArray(item.imageUrls));
                ad.put("logoUrl", item.logoUrl);
                ad.put("clickBtnTxt", item.clickButtonText);
                ad.put("creativeType", item.creativeType);
                ad.put("interactionType", item.interactionType);
                adList.put(ad);
            }
            JSONObject result = new JSONObject();
            result.put("adList", adList);
            response = new Response(result);
        } catch (JSONException e) {
            onLoadFailed(Response.CODE_GENERIC_ERROR, "JSONException occurred");
            return;
        }
        notifyEvent("onLoad", response);
    }

    public final void onLoadFailed(int code, String msg) {
        Response response;
        try {
            JSONObject error = new JSONObject();
            error.put("errCode", code);
            error.put("errMsg", msg);
            response = new Response(error);
        } catch (JSONException e) {
            response = new Response(Response.CODE_GENERIC_ERROR, msg);
        }
        notifyEvent("onError", response);
    }
}
