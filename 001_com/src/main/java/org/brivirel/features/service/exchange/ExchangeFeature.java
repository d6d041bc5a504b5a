package org.brivirel.features.service.exchange;

import app.core.ActivityNavigator;
import app.core.ExchangeKeys;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * service.exchange: data that quick apps share through the platform's ExchangeProvider. set {key,
 * value}, get {key} ({value}, null when there is none), remove {key} and clear work in a scope
 * ("application", the default, "vendor" or "global"); with package and sign, set, get and remove
 * work on that app's application data as it granted. grantPermission {package, sign, key,
 * writable} lets another app read (and write) one key of the caller's, or all of them when no key
 * is named; revokePermission {package, key} takes that back. The caller is the page's app, with
 * its package's signature. The param names are chosen here (the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = ExchangeFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = ExchangeFeature.ACTION_SET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = ExchangeFeature.ACTION_GET, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = ExchangeFeature.ACTION_REMOVE, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = ExchangeFeature.ACTION_CLEAR, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = ExchangeFeature.ACTION_GRANT_PERMISSION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = ExchangeFeature.ACTION_REVOKE_PERMISSION, mode = Extension.Mode.ASYNC)
        })
public class ExchangeFeature extends FeatureExtension {
    public static final String FEATURE_NAME = "service.exchange";
    public static final String ACTION_SET = "set";
    public static final String ACTION_GET = "get";
    public static final String ACTION_REMOVE = "remove";
    public static final String ACTION_CLEAR = "clear";
    public static final String ACTION_GRANT_PERMISSION = "grantPermission";
    public static final String ACTION_REVOKE_PERMISSION = "revokePermission";

    public static final String PARAM_PACKAGE = "package";
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_SCOPE = "scope";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_WRITABLE = "writable";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        JSONObject params = request.getJSONParams();
        if (params == null) {
            params = new JSONObject();
        }
        Context context = request.getApplicationContext().getContext();
        ContentResolver resolver = context.getContentResolver();
        String callingPkg = request.getApplicationContext().getPackage();
        Response response;
        try {
            if (ACTION_SET.equals(action)) {
                if (!params.has(PARAM_VALUE)) {
                    throw new IllegalArgumentException("value is required");
                }
                resolver.insert(dataUri(context, callingPkg, params)
                        .appendQueryParameter(ExchangeKeys.KEY_VALUE, params.getString(PARAM_VALUE)).build(),
                        new ContentValues());
                response = Response.SUCCESS;
            } else if (ACTION_GET.equals(action)) {
                JSONObject result = new JSONObject();
                try (Cursor cursor = resolver.query(dataUri(context, callingPkg, params).build(), null, null,
                        null, null)) {
                    result.put(PARAM_VALUE, cursor != null && cursor.moveToFirst()
                            ? cursor.getString(cursor.getColumnIndex(ExchangeKeys.KEY_VALUE)) : JSONObject.NULL);
                }
                response = new Response(result);
            } else if (ACTION_REMOVE.equals(action)) {
                resolver.delete(dataUri(context, callingPkg, params).build(), null, null);
                response = Response.SUCCESS;
            } else if (ACTION_CLEAR.equals(action)) {
                resolver.delete(callerUri(context, ExchangeKeys.CLEAR, callingPkg)
                        .appendQueryParameter(ExchangeKeys.KEY_SCOPE, params.optString(PARAM_SCOPE)).build(), null, null);
                response = Response.SUCCESS;
            } else if (ACTION_GRANT_PERMISSION.equals(action)) {
                resolver.insert(permissionUri(context, callingPkg, params)
                        .appendQueryParameter(ExchangeKeys.KEY_SIGN, params.optString(PARAM_SIGN))
                        .appendQueryParameter(ExchangeKeys.KEY_WRITABLE,
                                String.valueOf(params.optBoolean(PARAM_WRITABLE))).build(),
                        new ContentValues());
                response = Response.SUCCESS;
            } else if (ACTION_REVOKE_PERMISSION.equals(action)) {
                resolver.delete(permissionUri(context, callingPkg, params).build(), null, null);
                response = Response.SUCCESS;
            } else {
                return Response.NO_ACTION;
            }
        } catch (SecurityException e) {
            response = new Response(Response.CODE_NO_PERMISSION, e.getMessage());
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    /** The key in the scope; with package, that app's key, whose sign it must give. */
    private static Uri.Builder dataUri(Context context, String callingPkg, JSONObject params) {
        String key = params.optString(PARAM_KEY);
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key is required");
        }
        Uri.Builder builder = callerUri(context, ExchangeKeys.DATA, callingPkg)
                .appendQueryParameter(ExchangeKeys.KEY_SCOPE, params.optString(PARAM_SCOPE))
                .appendQueryParameter(ExchangeKeys.KEY_NAME, key);
        String pkg = params.optString(PARAM_PACKAGE);
        if (!TextUtils.isEmpty(pkg)) {
            builder.appendQueryParameter(ExchangeKeys.KEY_PKG, pkg)
                    .appendQueryParameter(ExchangeKeys.KEY_SIGN, params.optString(PARAM_SIGN));
        }
        return builder;
    }

    /** The other app's access to the key, or to all keys when none is named. */
    private static Uri.Builder permissionUri(Context context, String callingPkg, JSONObject params) {
        String pkg = params.optString(PARAM_PACKAGE);
        if (TextUtils.isEmpty(pkg)) {
            throw new IllegalArgumentException("package is required");
        }
        return callerUri(context, ExchangeKeys.PERMISSION, callingPkg)
                .appendQueryParameter(ExchangeKeys.KEY_PKG, pkg)
                .appendQueryParameter(ExchangeKeys.KEY_NAME, params.optString(PARAM_KEY));
    }

    private static Uri.Builder callerUri(Context context, String path, String callingPkg) {
        return ExchangeProvider.getUri(context, path).buildUpon()
                .appendQueryParameter(ExchangeKeys.KEY_CALLING_PKG, callingPkg)
                .appendQueryParameter(ExchangeKeys.KEY_CALLING_SIGN,
                        ActivityNavigator.getInstance(context).getSignature(callingPkg));
    }
}
