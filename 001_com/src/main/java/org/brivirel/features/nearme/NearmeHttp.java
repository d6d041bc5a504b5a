/*
 * Returns the request headers from the HttpProvider registered as "nearme.http" as one JSON
 * object, through a synchronous "getHeader" action that invokeInner routes to getHeader.
 */
package org.brivirel.features.nearme;

import app.core.HttpProvider;

import android.text.TextUtils;

import java.util.Map;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = NearmeHttp.NAME,
        actions = {
                @ActionAnnotation(
                        name = NearmeHttp.ACTION_GET_HEADER,
                        mode = Extension.Mode.SYNC
                ),
        }
)
public class NearmeHttp extends FeatureExtension {
    public static final String NAME = "nearme.http";
    public static final String ACTION_GET_HEADER = "getHeader";

    public final Response getHeader() {
        HttpProvider httpProvider =
                (HttpProvider) ProviderManager.getDefault().getProvider("nearme.http");
        Map<String, String> header = httpProvider.getRequestHeaders();
        // A null or empty header map is reported as Response.ERROR, never as an empty object.
        if (header == null || header.isEmpty()) {
            return Response.ERROR;
        }
        // Each header name becomes a JSON key with its string value, so a caller receives a flat
        // name-to-value object.
        JSONObject resultJsonObject = new JSONObject(header);
        return new Response(resultJsonObject);
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_GET_HEADER:
                return getHeader();
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
