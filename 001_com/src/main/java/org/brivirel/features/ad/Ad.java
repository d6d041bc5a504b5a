package org.brivirel.features.ad;

import android.app.Activity;

import app.core.AdInstance;
import app.core.AdMaterial;
import app.core.BaseAd;

import com.heytap.msp.mobad.api.MobAdManager;

import java.util.List;

import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "service.ad" feature: a page makes its banner, interstitial, native and rewarded video ads
 * here (each answers {"instId": id}; the ad's own calls go to service.ad.banner, ...), preloads
 * native ads, and follows the download state of the apps its ads offer. The ad SDK's part is the
 * subclass the app registers in its place (com.nearme.instant.platform.ad.Ad).
 */
@FeatureExtensionAnnotation(
        name = Ad.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "createBannerAd", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "createInterstitialAd", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "createNativeAd", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "createRewardedVideoAd", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getProvider", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "setKeyWords", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "preloadAd", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setSplashAdSwitch", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "splashAdSwitch", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "notifyRankLoss", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "notifyRankWin", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "setBidECPM", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "canIUse", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "onSplashStatus", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "offSplashStatus", mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = "getAppStatus", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "onStatusChanged", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offStatusChanged", mode = Extension.Mode.SYNC)
        })
public abstract class Ad extends CallbackHybridFeature {
    public static final String FEATURE_NAME = "service.ad";
    public static final String PARAM_AD_UNIT_ID = "adUnitId";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** A banner ad of the unit, standing where the style puts it. */
    public abstract AdInstance c(Activity activity, String unitId, BaseAd.Style style, int designWidth);

    public abstract AdInstance d(Activity activity, String unitId);

    public abstract AdInstance e(Activity activity, String unitId);

    public abstract AdInstance f(Activity activity, String unitId);

    /** getAppStatus. */
    public abstract Response g(Request request) throws Exception;

    /** getProvider. */
    public abstract Response h();

    /** offStatusChanged. */
    public abstract Response k(Request request) throws JSONException;

    /** onStatusChanged. */
    public abstract void m(Request request) throws JSONException;

    /** preloadAd: answers through the request's callback. */
    public abstract void o(Request request);

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        switch (action) {
            case "createBannerAd":
            case "createInterstitialAd":
            case "createNativeAd":
            case "createRewardedVideoAd":
                return createAd(request, action);
            case "getProvider":
                return h();
            case "setKeyWords":
                return MobAdManager.getInstance().setKeyWords(request.getJSONParams().optString("keyWords"))
                        ? Response.SUCCESS : Response.ERROR;
            case "preloadAd":
                o(request);
                return null;
            case "getAppStatus":
                return g(request);
            case "onStatusChanged":
                m(request);
                return Response.SUCCESS;
            case "offStatusChanged":
                return k(request);
            default:
                return Response.NO_ACTION;
        }
    }

    private Response createAd(Request request, String action) throws JSONException {
        JSONObject params = request.getJSONParams();
        String unitId = params.optString(PARAM_AD_UNIT_ID);
        if (unitId.isEmpty()) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "adUnitId can not be empty");
        }
        Activity activity = request.getNativeInterface().getActivity();
        AdInstance ad;
        if ("createBannerAd".equals(action)) {
            int designWidth = request.getHapEngine().getDesignWidth();
            ad = c(activity, unitId, BaseAd.Style.fromJSON(params.optJSONObject("style"), designWidth),
                    designWidth);
        } else if ("createInterstitialAd".equals(action)) {
            ad = d(activity, unitId);
        } else if ("createNativeAd".equals(action)) {
            ad = e(activity, unitId);
        } else {
            ad = f(activity, unitId);
        }
        return new Response(InstanceManager.getInstance().createInstance(
                request.getView().getHybridManager(), ad));
    }

    /** Answers a preload with its ads: {adList: [{adId, title, desc, ...}], requestId, ...}. */
    public void l(List<AdMaterial> ads, Request request, boolean ecpm, String adType,
                  String requestId, String unitId) {
        try {
            JSONArray adList = new JSONArray();
            if (ads != null) {
                for (AdMaterial ad : ads) {
                    JSONObject json = new JSONObject();
                    json.put("adId", ad.getAdId());
                    json.put("title", ad.title);
                    json.put("desc", ad.desc);
                    json.put("icon", ad.iconUrl);
                    json.put("imgUrlList", ad.imageUrls == null ? new JSONArray() : new JSONArray(ad.imageUrls));
                    json.put("logoUrl", ad.logoUrl);
                    json.put("clickBtnTxt", ad.clickButtonText);
                    json.put("creativeType", ad.creativeType);
                    adList.put(json);
                }
            }
            JSONObject result = new JSONObject();
            result.put("adList", adList);
            result.put("adUnitId", unitId);
            result.put("type", adType);
            result.put("requestId", requestId);
            request.getCallback().callback(new Response(result));
        } catch (JSONException e) {
            n(Response.CODE_GENERIC_ERROR, "JSONException occurred", request);
        }
    }

    /** Answers the request with an ad error: {errCode, errMsg}. */
    public void n(int code, String msg, Request request) {
        try {
            JSONObject error = new JSONObject();
            error.put("errCode", code);
            error.put("errMsg", msg);
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, error));
        } catch (JSONException e) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, msg));
        }
    }
}
