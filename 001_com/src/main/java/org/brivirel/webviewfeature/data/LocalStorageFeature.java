package org.brivirel.webviewfeature.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * system.storage for web pages: the page's key-value store, one preferences file per app, kept and
 * answered as the applet SDK's same-named storage API does (StorageModuleHandler): values are kept
 * as strings under "key"/"data", a single entry may hold up to 1 MB and the store 10 MB, and
 * getStorageInfo answers {keys, currentSize, limitSize} in KB. Each action has a Sync twin that
 * answers at once. The preferences file name is chosen here.
 */
@WebFeatureExtensionAnnotation(
        name = LocalStorageFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "setStorage", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setStorageSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getStorage", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getStorageSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "removeStorage", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "removeStorageSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "getStorageInfo", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "getStorageInfoSync", mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "clearStorage", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "clearStorageSync", mode = Extension.Mode.SYNC)
        })
public class LocalStorageFeature extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.storage";
    private static final int KEY_SIZE_MAX = 1024 * 1024;
    private static final int ALL_KEY_SIZE_MAX = 10 * 1024 * 1024;

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        boolean sync = action.endsWith("Sync");
        String name = sync ? action.substring(0, action.length() - "Sync".length()) : action;
        Response response = handle(name, request);
        if (sync) {
            return response;
        }
        request.getCallback().callback(response);
        return Response.SUCCESS;
    }

    private Response handle(String action, Request request) throws Exception {
        SharedPreferences store = request.getApplicationContext().getContext()
                .getSharedPreferences(request.getApplicationContext().getPackage() + ".webstorage", Context.MODE_PRIVATE);
        JSONObject params = request.getJSONParams();
        String key = params == null ? "" : params.optString("key");
        switch (action) {
            case "setStorage": {
                if (TextUtils.isEmpty(key)) {
                    return fail(action, "key is empty");
                }
                Object value = params.opt("data");
                if (value == null) {
                    return fail(action, "data is null");
                }
                if (sizeOf(store) >= ALL_KEY_SIZE_MAX) {
                    return fail(action, "the stored data reached 10 MB");
                }
                if ((key + value).getBytes(StandardCharsets.UTF_8).length > KEY_SIZE_MAX) {
                    return fail(action, "a single entry may hold at most 1 MB");
                }
                store.edit().putString(key, value.toString()).apply();
                return Response.SUCCESS;
            }
            case "getStorage": {
                if (TextUtils.isEmpty(key)) {
                    return fail(action, "key is empty");
                }
                if (!store.contains(key)) {
                    return fail(action, "data not found");
                }
                return new Response(new JSONObject().put("data", store.getString(key, ""))
                        .put("dataType", "String"));
            }
            case "removeStorage": {
                if (TextUtils.isEmpty(key)) {
                    return fail(action, "key is empty");
                }
                String data = store.getString(key, "");
                store.edit().remove(key).apply();
                return new Response(new JSONObject().put("data", data));
            }
            case "getStorageInfo":
                return new Response(new JSONObject().put("keys", new JSONArray(store.getAll().keySet()))
                        .put("currentSize", sizeOf(store) / 1024).put("limitSize", 10 * 1024));
            case "clearStorage":
                store.edit().clear().apply();
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    /** The store's size as the applet SDK measures it: the bytes of the whole map's text form. */
    private static long sizeOf(SharedPreferences store) {
        return store.getAll().toString().getBytes(StandardCharsets.UTF_8).length;
    }

    private static Response fail(String action, String msg) {
        return new Response(Response.CODE_GENERIC_ERROR, action + ":fail " + msg);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
