package org.brivirel.webviewfeature.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.core.BaseResponder;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONObject;

/**
 * system.navigation for web pages: navigateToQuickapp {packageName, path} opens that quick app's
 * page by its hap://app/ link, which this app's dispatcher takes; navigateBackQuickapp closes the
 * web page's screen, back to the quick app that opened it. The keys are chosen here (the JS side is
 * not in the tree).
 */
@WebFeatureExtensionAnnotation(
        name = Navigation.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Navigation.ACTION_NAVIGATE_TO_QUICKAPP, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Navigation.ACTION_NAVIGATE_BACK_QUICKAPP, mode = Extension.Mode.ASYNC)
        })
public class Navigation extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.navigation";
    public static final String ACTION_NAVIGATE_TO_QUICKAPP = "navigateToQuickapp";
    public static final String ACTION_NAVIGATE_BACK_QUICKAPP = "navigateBackQuickapp";

    @Override
    public Response invokeInner(Request request) throws Exception {
        Activity activity = request.getNativeInterface().getActivity();
        if (ACTION_NAVIGATE_BACK_QUICKAPP.equals(request.getAction())) {
            activity.finish();
            request.getCallback().callback(Response.SUCCESS);
            return Response.SUCCESS;
        }
        if (!ACTION_NAVIGATE_TO_QUICKAPP.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String pkg = params == null ? "" : params.optString("packageName");
        if (TextUtils.isEmpty(pkg)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "packageName is required"));
            return Response.SUCCESS;
        }
        String path = params.optString("path");
        Uri link = Uri.parse(BaseResponder.PREFIX + pkg + (path.isEmpty() || path.startsWith("/") ? path : "/" + path));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, link).setPackage(activity.getPackageName()));
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
