package org.brivirel.features;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * android.settings: getString {key} reads a value of the system's settings, from the system,
 * secure and global tables in that order (the first that holds the key), and answers {value}
 * (the param and answer keys are chosen here: the JS side is not in the tree); a key no table
 * holds answers an error.
 */
@FeatureExtensionAnnotation(
        name = AndroidSettings.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = AndroidSettings.ACTION_GET_STRING, mode = Extension.Mode.ASYNC)
        })
public class AndroidSettings extends FeatureExtension {
    public static final String FEATURE_NAME = "android.settings";
    public static final String ACTION_GET_STRING = "getString";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_GET_STRING.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String key = params == null ? null : params.optString("key");
        if (TextUtils.isEmpty(key)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "key is required"));
            return Response.SUCCESS;
        }
        ContentResolver resolver = request.getApplicationContext().getContext().getContentResolver();
        String value = Settings.System.getString(resolver, key);
        if (value == null) {
            value = Settings.Secure.getString(resolver, key);
        }
        if (value == null) {
            value = Settings.Global.getString(resolver, key);
        }
        request.getCallback().callback(value == null
                ? new Response(Response.CODE_GENERIC_ERROR, "no setting: " + key)
                : new Response(new JSONObject().put("value", value)));
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
