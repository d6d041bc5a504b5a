package org.brivirel.features.ad;

import app.core.AdInstance;
import app.core.AdLoader;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * service.ad.interstitial: an interstitial ad made by service.ad.createInterstitialAd. The ad loads
 * itself when made; show answers through the callback once the SDK shows the ad or fails.
 */
@FeatureExtensionAnnotation(
        name = InterstitialAd.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "load", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "show", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getECPM", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "destroy", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "onLoad", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onClose", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onClick", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offClick", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offLoad", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offClose", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offError", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "notifyRankLoss", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "notifyRankWin", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "setBidECPM", mode = Extension.Mode.SYNC)
        })
public class InterstitialAd extends BaseAdFeature {
    public static final String FEATURE_NAME = "service.ad.interstitial";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeAd(Request request, AdInstance instance) throws Exception {
        AdLoader ad = (AdLoader) instance;
        switch (request.getAction()) {
            case "load":
                return Response.SUCCESS;
            case "show":
                ad.show(request.getCallback());
                return null;
            case "getECPM":
                return new Response(ad.getECPM());
            case "setBidECPM":
                ad.setBidECPM(request.getJSONParams().optInt("ecpm"));
                return Response.SUCCESS;
            case "notifyRankLoss":
                // The param keys are the ad SDK's IBidding parameter names (the JS side is not in the tree).
                ad.notifyRankLoss(request.getJSONParams().optInt("reason"),
                        request.getJSONParams().optString("winChannel"), request.getJSONParams().optInt("price"));
                return Response.SUCCESS;
            case "notifyRankWin":
                ad.notifyRankWin(request.getJSONParams().optInt("price"));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }
}
