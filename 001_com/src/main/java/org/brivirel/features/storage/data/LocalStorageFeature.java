package org.brivirel.features.storage.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.storage: the app's local key-value store, the app's own preferences
 * (ApplicationContext.getSharedPreference(), the store app.core.common.LocalDataStoreManager hands
 * to hap.sharedStorage). set keeps a value under its key, get answers it (or the given default,
 * else ""), delete and clear drop entries, key answers the key at an index of the sorted keys and
 * the length attribute their count; each has a Sync twin that answers at once. The param keys
 * (key, value, default, index) are chosen here (the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = LocalStorageFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "set", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "get", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "delete", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "clear", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "key", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "__getLength", mode = Extension.Mode.SYNC, type = Extension.Type.ATTRIBUTE,
                        access = Extension.Access.READ, alias = "length"),
                @ActionAnnotation(name = "setSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "deleteSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "clearSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "keySync", mode = Extension.Mode.SYNC)
        })
public class LocalStorageFeature extends FeatureExtension {
    public static final String FEATURE_NAME = "system.storage";

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if ("__getLength".equals(action)) {
            return new Response(request.getApplicationContext().getSharedPreference().getAll().size());
        }
        boolean sync = action.endsWith("Sync");
        Response response = handle(sync ? action.substring(0, action.length() - "Sync".length()) : action, request);
        if (sync) {
            return response;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    private Response handle(String action, Request request) throws Exception {
        SharedPreferences store = request.getApplicationContext().getSharedPreference();
        JSONObject params = request.getJSONParams();
        String key = params == null ? "" : params.optString("key");
        switch (action) {
            case "set":
                if (TextUtils.isEmpty(key)) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, "key not define");
                }
                store.edit().putString(key, params.optString("value")).apply();
                return Response.SUCCESS;
            case "get":
                if (TextUtils.isEmpty(key)) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, "key not define");
                }
                String value = store.getString(key, null);
                return new Response(value != null ? value : params.optString("default"));
            case "delete":
                if (TextUtils.isEmpty(key)) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, "key not define");
                }
                store.edit().remove(key).apply();
                return Response.SUCCESS;
            case "clear":
                store.edit().clear().apply();
                return Response.SUCCESS;
            case "key":
                List<String> keys = new ArrayList<>(store.getAll().keySet());
                Collections.sort(keys);
                int index = params == null ? -1 : params.optInt("index", -1);
                if (index < 0 || index >= keys.size()) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, "index out of range: " + index);
                }
                return new Response(keys.get(index));
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
