package org.brivirel.features;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;

/**
 * system.fetch: fetch sends the HTTP request the params describe (url, method, header, data,
 * responseType) and answers {statusCode, data, header}, the request and answer of the web
 * feature's system.fetch (webviewfeature.network.Fetch), which follows the applet SDK's request
 * API; for quick apps these keys are chosen here (the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Fetch.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Fetch.ACTION_FETCH, mode = Extension.Mode.ASYNC, normalize = Extension.Normalize.RAW)
        })
public class Fetch extends FeatureExtension {
    public static final String FEATURE_NAME = "system.fetch";
    public static final String ACTION_FETCH = "fetch";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_FETCH.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        new org.brivirel.webviewfeature.network.Fetch.FetchTask(request).fetch();
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
