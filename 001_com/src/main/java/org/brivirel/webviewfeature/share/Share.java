package org.brivirel.webviewfeature.share;

import java.util.Map;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;

/**
 * service.share for web pages: serviceShare, getProvider and getAvailablePlatforms as the app's
 * service.share (its registered adapter) does share, getProvider and getAvailablePlatforms.
 */
@FeatureSchema(actions = {@APISchema(api = Share.ACTION_SERVICE_SHARE), @APISchema(api = Share.ACTION_GET_PROVIDER),
        @APISchema(api = Share.ACTION_GET_AVAILABLE_PLATFORMS)})
@WebFeatureExtensionAnnotation(
        name = Share.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Share.ACTION_SERVICE_SHARE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Share.ACTION_GET_PROVIDER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Share.ACTION_GET_AVAILABLE_PLATFORMS, mode = Extension.Mode.ASYNC)
        })
public class Share extends WebFeatureExtension {
    public static final String FEATURE_NAME = "service.share";
    public static final String ACTION_SERVICE_SHARE = "serviceShare";
    public static final String ACTION_GET_PROVIDER = "getProvider";
    public static final String ACTION_GET_AVAILABLE_PLATFORMS = "getAvailablePlatforms";

    private final org.brivirel.features.service.share.Share mShare =
            new org.brivirel.features.service.share.adapter.Share();

    @Override
    public void setParams(Map<String, String> params) {
        super.setParams(params);
        mShare.setParams(params);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (ACTION_SERVICE_SHARE.equals(request.getAction())) {
            mShare.share(request);
            return Response.SUCCESS;
        }
        return mShare.invokeInner(request);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
