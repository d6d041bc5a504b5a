package org.brivirel.features.ad;

import app.core.AdInstance;
import app.core.BaseAd;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * service.ad.banner: a banner ad made by service.ad.createBannerAd. show and hide answer through
 * the callback; the style attribute reads and moves the banner in the page's design units.
 */
@FeatureExtensionAnnotation(
        name = BannerAd.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "show", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "hide", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "destroy", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "onLoad", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onClose", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onError", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onResize", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onClick", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offClick", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offLoad", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offClose", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offError", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offResize", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "__getStyle", mode = Extension.Mode.SYNC, type = Extension.Type.ATTRIBUTE, subAttrs = {"style"}),
                @ActionAnnotation(name = "__setStyle", mode = Extension.Mode.SYNC, type = Extension.Type.ATTRIBUTE, subAttrs = {"style"}),
                @ActionAnnotation(name = "getECPM", mode = Extension.Mode.SYNC)
        })
public class BannerAd extends BaseAdFeature {
    public static final String FEATURE_NAME = "service.ad.banner";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeAd(Request request, AdInstance instance) throws Exception {
        BaseAd ad = (BaseAd) instance;
        switch (request.getAction()) {
            case "show":
                ad.show2(request.getCallback());
                return null;
            case "hide":
                ad.hide(request.getCallback());
                return null;
            case "__getStyle":
                return new Response(ad.getStyleJSON());
            case "__setStyle":
                ad.applyStyle(BaseAd.Style.fromJSON(request.getJSONParams().optJSONObject("value"), ad.designWidth));
                return Response.SUCCESS;
            case "getECPM":
                return new Response(ad.getECPM());
            default:
                return Response.NO_ACTION;
        }
    }
}
