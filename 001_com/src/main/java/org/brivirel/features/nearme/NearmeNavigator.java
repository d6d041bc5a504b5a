/*
 * Opens one of three native screens, chosen by the "name" param: notification management, pull
 * manager, or feedback. openPage runs synchronously and returns SUCCESS, ERROR, or null for an
 * unknown name, and invokeInner passes that value straight back to the caller.
 */
package org.brivirel.features.nearme;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.platform.setting.ui.QuickAppPullManagerActivity;
import com.nearme.instant.utils.DeviceUtils;

import org.brivirel.activity.HelpDispatcher;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.notificationpage.NotificationManagerActivity;
import org.brivirel.runtime.RuntimeActivity;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = "nearme.navigator",
        actions = {
                @ActionAnnotation(name = "openPage", mode = Extension.Mode.SYNC)
        }, residentType = FeatureExtensionAnnotation.ResidentType.RESIDENT_STRICT)
public class NearmeNavigator extends FeatureExtension {
    public static final String TAG = "NearmeNavigator";
    public static final String FEATURE_NAME = "nearme.navigator";
    public static final String ACTION_OPEN_PAGE = "openPage";
    public static final String PARAM_NAME = "name";

    public final Response openPage(Request req) throws JSONException {
        // An activity is needed to start the target screens, so without one the call fails at
        // once.
        final Context context = req.getNativeInterface().getActivity();
        if (context == null) {
            LogUtility.e(TAG, "context is null");
            return Response.ERROR;
        }
        final JSONObject params = req.getJSONParams();
        // getString throws JSONException when "name" is missing, and this escapes through
        // invokeInner.
        final String name = params.getString(PARAM_NAME);
        if (name.equals("notification")) {
            Intent i = new Intent(context, NotificationManagerActivity.class);
            context.startActivity(i);
        } else if (name.equals("pullmanager")) {
            Intent i = new Intent(context, QuickAppPullManagerActivity.class);
            context.startActivity(i);
        } else if (name.equals("feedback")) {
            try {
                final String pkg = req.getHapEngine().getPackage();
                // Support is checked before the feedback screen is configured.
                if (!HelpDispatcher.isSupported()) {
                    return new Response(Response.ERROR.getCode(), "not support");
                }
                // Feedback is tied to the calling app's package and to device info built at call
                // time.
                HelpDispatcher.configureFeedback(context, pkg, DeviceUtils.buildDeviceInfo());
                // Feedback starts only from a RuntimeActivity; any other activity gives ERROR.
                if (context instanceof RuntimeActivity) {
                    HelpDispatcher.startFeedback(context);
                } else {
                    LogUtility.e(TAG, "context is not an instance of RuntimeActivity");
                    return Response.ERROR;
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "Exception", e);
                return Response.ERROR;
            }
        } else {
            // An unknown page name returns null, which differs from the NO_ACTION used for an
            // unknown action.
            return null;
        }

        return Response.SUCCESS;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        final String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_OPEN_PAGE:
                return openPage(request);
        }
        return Response.NO_ACTION;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
