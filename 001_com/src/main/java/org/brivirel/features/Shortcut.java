package org.brivirel.features;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.common.utils.IconUtils;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.runtime.HapEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shortcut on the home screen: hasInstalled tells whether it is pinned, install asks the
 * home screen to pin it (the home screen asks the user).
 */
@FeatureExtensionAnnotation(
        name = Shortcut.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Shortcut.ACTION_INSTALL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Shortcut.ACTION_HAS_INSTALLED,
                        mode = Extension.Mode.ASYNC)
        })
public class Shortcut extends FeatureExtension {
    public static final String FEATURE_NAME = "system.shortcut";
    public static final String ACTION_INSTALL = "install";
    public static final String ACTION_HAS_INSTALLED = "hasInstalled";
    public static final String PARAM_MESSAGE = "message";

    /**
     * The icon a page names: a web address or a file uri as it is, an app-internal uri as the file
     * it stands for, and a path as the resource of the app's package. Null for none.
     */
    public static Uri parseIconUri(String icon, Request request) {
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        Uri uri = Uri.parse(icon);
        if (InternalUriUtils.isInternalUri(icon)) {
            return request.getApplicationContext().getUnderlyingUri(icon);
        }
        if (uri.getScheme() == null) {
            return HapEngine.getInstance(request.getApplicationContext().getPackage())
                    .getResourceManager().getResource(icon);
        }
        return uri;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_INSTALL.equals(action)) {
            install(request);
        } else if (ACTION_HAS_INSTALLED.equals(action)) {
            hasInstalled(request);
        } else {
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    public void hasInstalled(Request request) throws JSONException {
        Activity activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }
        String pkg = request.getApplicationContext().getPackage();
        request.getCallback().callback(
                new Response(ShortcutManager.hasShortcutInstalled(activity, pkg)));
    }

    public void install(Request request) throws JSONException {
        Activity activity = request.getNativeInterface().getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }
        ApplicationContext applicationContext = request.getApplicationContext();
        String pkg = applicationContext.getPackage();
        if (ShortcutManager.hasShortcutInstalled(activity, pkg)) {
            request.getCallback().callback(Response.SUCCESS);
            return;
        }
        JSONObject params = request.getJSONParams();
        String message = params == null ? "" : params.optString(PARAM_MESSAGE);
        installShortcut(request, activity, applicationContext.getName(), pkg,
                applicationContext.getIcon(), message, "");
    }

    /**
     * Reads the icon, then asks the home screen to pin a shortcut to the app of pkg under name.
     * The page gets SUCCESS once the home screen took the request, and an error when it cannot
     * pin shortcuts or the icon cannot be read.
     */
    public void installShortcut(final Request request, final Activity activity, final String name,
                                final String pkg, Uri icon, String message, String shortcutId) {
        IconUtils.getIconBitmapAsync(activity, icon, false, true,
                new IconUtils.OnBitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        boolean requested = ShortcutManager.installInBackground(activity, pkg,
                                "", null, name, bitmap, null);
                        request.getCallback().callback(requested ? Response.SUCCESS
                                : new Response(Response.CODE_GENERIC_ERROR,
                                        "install shortcut failed: " + pkg));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        request.getCallback().callback(new Response(Response.CODE_IO_ERROR,
                                "no icon for the shortcut: " + throwable.getMessage()));
                    }
                });
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
