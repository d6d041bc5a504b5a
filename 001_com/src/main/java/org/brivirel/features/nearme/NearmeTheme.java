/*
 * Exposes the device's night mode to hybrid pages through two actions. A synchronous query returns
 * whether night mode is on, plus the night grading when it is. The callback action stores a
 * ThemeCallbackContext and registers this feature with NightModeManager for the page's hybrid
 * manager. Destroying that context unregisters the hybrid manager again.
 */
package org.brivirel.features.nearme;

import app.core.DarkModeUtil;
import app.core.NightModeManager;

import android.text.TextUtils;

import org.brivirel.bridge.CallbackContext;
import org.brivirel.bridge.CallbackContextHolder;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.executors.Executor;
import org.brivirel.common.executors.Executors;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The query runs synchronously, while the change action is an event with a callback result that
 * pages may also reach by its alias name.
 */
@FeatureExtensionAnnotation(
        name = NearmeTheme.FEATURE_NAME,
        actions = {
                @ActionAnnotation(
                        name = NearmeTheme.ACTION_GET_NIGHT_MODE,
                        mode = Extension.Mode.SYNC),
                @ActionAnnotation(
                        name = NearmeTheme.ACTION_NIGHT_MODE_CALLBACK,
                        alias = NearmeTheme.ACTION_NIGHT_MODE_ALIAS,
                        type = Extension.Type.EVENT,
                        mode = Extension.Mode.CALLBACK)
        })
public class NearmeTheme extends CallbackHybridFeature {
    public static final String TAG = "NearmeTheme";

    public static final String FEATURE_NAME = "nearme.theme";

    public static final String ACTION_GET_NIGHT_MODE = "getNightMode";
    public static final String ACTION_NIGHT_MODE_CALLBACK = "__onnightmodechange";
    public static final String ACTION_NIGHT_MODE_ALIAS = "onnightmodechange";
    public static final String KEY_NIGHT_MODE = "nightMode";

    @Override
    public Executor getExecutor(Request request) {
        return Executors.singleExecutor();
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        // A null or empty action gets NO_ACTION rather than an exception from the switch.
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_GET_NIGHT_MODE: {
                return getNightMode(request);
            }
            case ACTION_NIGHT_MODE_CALLBACK: {
                // Success is returned at once; later change data reaches the page only through the
                // stored context's callback.
                registerNightModeCallback(request);
                return Response.SUCCESS;
            }
            default: {
                return Response.NO_ACTION;
            }
        }
    }

    // The request is unused. In day mode the result is {"nightMode": false}; in night mode a
    // "nightGrading" entry is added.
    public static Response getNightMode(Request request) throws JSONException {
        JSONObject data = new JSONObject();
        data.put(KEY_NIGHT_MODE, DarkModeUtil.isNightMode());
        if (DarkModeUtil.isNightMode()) {
            data.put("nightGrading", NightModeManager.getInstance().getNightGrading());
        }
        return new Response(Response.CODE_SUCCESS, data);
    }

    private void registerNightModeCallback(Request request) {
        // An invalid callback does not register anything; it only drops any context already stored
        // under this action name.
        if (!request.getCallback().isValid()) {
            removeCallbackContext(request.getAction());
            return;
        }
        ThemeCallbackContext themeCallbackContext = new ThemeCallbackContext(this, request);
        // Listen for night mode changes of this page's hybrid manager
        NightModeManager.getInstance().registerCallback(request.getView().getHybridManager(), this);
        putCallbackContext(themeCallbackContext);
    }

    public class ThemeCallbackContext extends CallbackContext {
        public ThemeCallbackContext(CallbackContextHolder holder, Request request) {
            // The context is keyed by the action name and holds this feature as its holder.
            super(holder, request.getAction(), request, true);
        }

        @Override
        public void callback(int code, Object data) {
            // The incoming code is ignored, so the page always receives CODE_SUCCESS with the
            // given data.
            getRequest().getCallback().callback(new Response(Response.CODE_SUCCESS, data));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // This runs after the base cleanup and releases the NightModeManager registration made
            // for this page's hybrid manager.
            NightModeManager.getInstance().unregisterCallback(getRequest().getView().getHybridManager());
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
