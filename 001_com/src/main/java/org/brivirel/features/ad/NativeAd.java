package org.brivirel.features.ad;

import app.core.AdInstance;
import app.core.AdBase;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * service.ad.native: a native ad made by service.ad.createNativeAd. load asks the SDK for ads,
 * which come as onLoad ({adList: [...]}) or onError; the page reports an ad's show and click by
 * its adId.
 */
@FeatureExtensionAnnotation(
        name = NativeAd.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "load", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "reportAdShow", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "reportAdClick", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "destroy", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "onLoad", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offLoad", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offError", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI)
        })
public class NativeAd extends BaseAdFeature {
    public static final String FEATURE_NAME = "service.ad.native";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeAd(Request request, AdInstance instance) throws Exception {
        AdBase ad = (AdBase) instance;
        switch (request.getAction()) {
            case "load":
                ad.load();
                return Response.SUCCESS;
            case "reportAdShow":
                ad.reportShow(request.getJSONParams().optString("adId"));
                return Response.SUCCESS;
            case "reportAdClick":
                ad.reportClick(request.getJSONParams().optString("adId"));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }
}
