/*
 * Exposes the "nearme.theme" bridge feature, which reports the current night mode and lets a page
 * subscribe to night-mode changes. getNightMode answers directly in the returned Response.
 * __onnightmodechange stores a callback context and records this feature in ThemeRegistry.views by
 * view hash, or removes the stored context once the callback is no longer valid.
 */
package org.brivirel.features.nearme;

import app.core.v100800.FeatureCallbackContext;
import app.core.v100800.NightMode;
import app.core.v100800.ThemeRegistry;

import android.text.TextUtils;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class NearmeTheme extends CallbackHybridFeature {
    private static final String ACTION_GET_NIGHT_MODE = "getNightMode";
    private static final String ACTION_ON_NIGHT_MODE_CHANGE = "__onnightmodechange";
    private static final String THEME_DATA = "nightMode";

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }

        switch (action) {
            case ACTION_GET_NIGHT_MODE:
                JSONObject getNightModeResult = new JSONObject();
                getNightModeResult.put(THEME_DATA, NightMode.getNightMode());
                // Answered synchronously in the return value as {"nightMode": ...}; no callback is
                // used.
                return new Response(Response.CODE_SUCCESS, getNightModeResult);
            case ACTION_ON_NIGHT_MODE_CHANGE:
                // The same action both subscribes and unsubscribes: an invalid callback removes
                // the context stored under this action name.
                if (!request.getCallback().isValid()) {
                    removeCallbackContext(request.getAction());
                } else {
                    CallbackContext context =
                            new FeatureCallbackContext(this, this, request);
                    // Keyed by the view's hashCode, so a later subscription from a view with the
                    // same hash replaces this entry.
                    ThemeRegistry.views.put(request.getView().hashCode(), this);
                    putCallbackContext(context);
                }
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public final String getName() {
        return "nearme.theme";
    }
}
