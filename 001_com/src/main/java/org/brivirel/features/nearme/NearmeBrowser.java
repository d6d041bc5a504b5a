/*
 * Gives the bridge a synchronous "open" action that shows a URL in another app through an
 * ACTION_VIEW intent. invokeInner sends the action to openUrl, which checks the activity and the
 * URL and builds a browsable intent. For TYPE_BROWSER, which is also what an absent type means,
 * setBrowserPackage pins the intent to the first installed browser package. The intent is then
 * launched with the calling app's package as its source.
 */
package org.brivirel.features.nearme;

import app.core.ActivityLaunchHelper;
import app.core.NativePackageProvider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = NearmeBrowser.NAME,
        actions = {
                @ActionAnnotation(name = NearmeBrowser.ACTION_OPEN, mode =
                        Extension.Mode.SYNC),
        },
        residentType = FeatureExtensionAnnotation.ResidentType.RESIDENT_STRICT)
public class NearmeBrowser extends FeatureExtension {

    public static final String TAG = "NearmeBrowser";
    public static final String NAME = "nearme.browser";
    public static final String ACTION_OPEN = "open";
    public static final int TYPE_BROWSER = 0;
    public static final int TYPE_OTHER = 1;

    public final Response openUrl(Request request) throws JSONException {
        Context activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            return Response.ERROR;
        }
        JSONObject rawParams = request.getJSONParams();
        // getString throws JSONException when "url" is missing, and that exception leaves through
        // invokeInner. Only a present but empty value gets the CODE_ILLEGAL_ARGUMENT response.
        String url = rawParams.getString("url");
        if (TextUtils.isEmpty(url)) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "url cannot be empty");
        }
        // optInt returns 0 when "type" is absent or not numeric, so such a request counts as
        // TYPE_BROWSER. Any other value, such as TYPE_OTHER, leaves the choice of handler to the
        // system.
        int type = rawParams.optInt("type");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector means the intent resolves only by action, category
        // and data, plus the package that setBrowserPackage may add.
        intent.setComponent(null);
        intent.setSelector(null);
        if (type == TYPE_BROWSER) {
            setBrowserPackage(activity, intent);
        }
        try {
            ActivityLaunchHelper.startActivityWithSource(activity, intent,
                    request.getApplicationContext().getPackage());
        } catch (Exception e) {
            // Any launch failure, for example no activity resolving the intent, is returned as
            // code 1000 with the exception message.
            return new Response(1000, e.getMessage());
        }
        return Response.SUCCESS;
    }

    // Checks three package names in a fixed order and sets the first one installed. If none is
    // installed the intent keeps no package and the system chooses a handler. The provider is
    // looked up under "nativePackageProvider" on every call.
    public final void setBrowserPackage(Context context, Intent intent) {
        NativePackageProvider nativePackageProvider =
                (NativePackageProvider) ProviderManager.getDefault()
                        .getProvider("nativePackageProvider");
        if (nativePackageProvider.isPackageInstalled(context, "com.heytap.browser")) {
            intent.setPackage("com.heytap.browser");
        } else if (nativePackageProvider.isPackageInstalled(context, "com.coloros.browser")) {
            intent.setPackage("com.coloros.browser");
        } else if (nativePackageProvider.isPackageInstalled(context, "com.android.browser")) {
            intent.setPackage("com.android.browser");
        }
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_OPEN:
                return openUrl(request);
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
