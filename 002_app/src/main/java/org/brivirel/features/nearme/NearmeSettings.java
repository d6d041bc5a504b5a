/*
 * Exposes the "nearme.settings" bridge feature, which reads and writes Android settings on behalf
 * of a calling app and watches secure settings for changes. invokeInner dispatches on the request
 * action. Most branches deliver their real outcome through the request callback and return SUCCESS
 * to the bridge, but unregisterObserver answers through its return value. System and OplusSettings
 * keys are namespaced by the caller's package through buildSettingKey, except for reads that pass
 * addPrefix false. The observers map is shared by register, unregister and dispose, and dispose
 * unregisters everything left in it when the feature is torn down.
 */
package org.brivirel.features.nearme;

import app.core.v100800.AppContext;
import app.core.v100800.Logger2;
import app.core.v100800.OplusSettings;
import org.brivirel.features.nearme.SettingObserver;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * nearme.settings
 */
public final class NearmeSettings extends CallbackHybridFeature {
    private static final String TAG = "NearmeSettings";

    private static final String ACTION_REGISTER_OBSERVER = "registerObserver";
    private static final String ACTION_UNREGISTER_OBSERVER = "unregisterObserver";
    private static final String ACTION_GET_SECURE_SETTINGS = "getSecureSettings";
    private static final String ACTION_GET_SYSTEM_SETTINGS = "getSystemSettings";
    private static final String ACTION_GET_OPLUS_SYSTEM_SETTINGS = "getOplusSystemSettings";
    private static final String ACTION_SET_SYSTEM_SETTINGS = "setSystemSettings";
    private static final String ACTION_SET_OPLUS_SYSTEM_SETTINGS = "setOplusSystemSettings";

    private static final String PARAM_SETTING_NAME = "settingName";
    private static final String PARAM_SETTING_VALUE = "settingValue";
    private static final String PARAM_ADD_PREFIX = "addPrefix";
    private static final String KEY_SEPARATOR = "_";
    /**
     * Keyed by the raw setting name, not the package-prefixed key. The register branch keeps at
     * most one observer per name.
     */
    public final ConcurrentHashMap<String, ContentObserver> observers = new ConcurrentHashMap<>();

    @Override
    public final String getName() {
        return "nearme.settings";
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        // A null request gives a null action and NO_ACTION, so every branch below can dereference
        // request without checking it.
        String action = request != null ? request.getAction() : null;
        if (action == null) {
            return Response.NO_ACTION;
        }
        switch (action) {
            case ACTION_GET_OPLUS_SYSTEM_SETTINGS: {
                String settingName = request.getJSONParams().optString(PARAM_SETTING_NAME);
                // addPrefix defaults to true when the parameter is absent. With package "pkg" and
                // name "mode", the key read is then "pkg_mode"; with addPrefix false it is just
                // "mode".
                boolean addPrefix = request.getJSONParams().optBoolean(PARAM_ADD_PREFIX, true);
                if (TextUtils.isEmpty(settingName)) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"));
                    }
                    // Validation failures go to the callback as CODE_ILLEGAL_ARGUMENT, while the
                    // bridge call itself still returns SUCCESS.
                    return Response.SUCCESS;
                }
                ContentResolver resolver = AppContext.getContext().getContentResolver();
                String pkgName = request.getApplicationContext().getPackage();
                String key = addPrefix
                        ? buildSettingKey(pkgName, settingName)
                        : settingName;
                String result;
                try {
                    // Any Throwable is caught here, including linkage errors thrown when
                    // OplusSettings cannot run on the device. It is logged and reported as code
                    // 203 "OS not supported" instead of propagating.
                    result = OplusSettings.getString(resolver, key);
                } catch (Throwable e) {
                    Logger2.logMessage(TAG,
                            "getAppSystemString error: " + e.getMessage());
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(203, "OS not supported"));
                    }
                    return Response.SUCCESS;
                }

                Response resp = null;
                if (result != null) {
                    JSONObject jsonObject = new JSONObject();
                    // The JSON field is the unprefixed settingName, so the caller gets {"mode":
                    // value} even though "pkg_mode" was read.
                    jsonObject.put(settingName, result);
                    resp = new Response(jsonObject);
                } else {
                    // A null read, meaning the key is unset, becomes a generic error that names
                    // the full key actually queried.
                    resp = new Response(Response.CODE_GENERIC_ERROR, "result is null: " + key);
                }

                Callback callback = request.getCallback();
                if (callback != null) {
                    callback.callback(resp);
                }
                return Response.SUCCESS;
            }
            case ACTION_SET_OPLUS_SYSTEM_SETTINGS: {
                String settingName = request.getJSONParams().optString(PARAM_SETTING_NAME);
                String settingValue = request.getJSONParams().optString(PARAM_SETTING_VALUE);
                if (TextUtils.isEmpty(settingName) || TextUtils.isEmpty(settingValue)) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                                "Invalid params: " + "settingName or settingValue is empty"));
                    }
                    return Response.SUCCESS;
                }
                ContentResolver resolver = AppContext.getContext().getContentResolver();
                String pkgName = request.getApplicationContext().getPackage();
                // Writes always apply the package prefix and never read addPrefix, so a caller can
                // only write keys under its own package name.
                String key = buildSettingKey(pkgName, settingName);
                boolean result;
                try {
                    result = OplusSettings.putString(resolver, key, settingValue);
                } catch (Throwable e) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(203, "OS not supported"));
                    }
                    return Response.SUCCESS;
                }

                // putString returning false is reported the same way as any other refused write: a
                // generic error through the callback.
                if (result) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(Response.SUCCESS);
                    }
                } else {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_GENERIC_ERROR, "Failed to set system setting"));
                    }
                }
                return Response.SUCCESS;
            }
            case ACTION_REGISTER_OBSERVER: {
                String settingName = request.getJSONParams().optString(PARAM_SETTING_NAME);
                if (TextUtils.isEmpty(settingName)) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"));
                    }
                    return Response.SUCCESS;
                }

                // A second registration for the same name is rejected rather than replacing the
                // first. The existing observer and its callback stay active until
                // unregisterObserver or dispose runs.
                ContentObserver contentObserver = observers.get(settingName);
                if (contentObserver != null) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                                "Can't register duplicated observer for " + settingName));
                    }
                    return Response.SUCCESS;
                }
                ContentResolver resolver = AppContext.getContext().getContentResolver();
                // The observer keeps this request's callback and uses it for later change
                // notifications. For that reason, a successful registration sends no immediate
                // callback reply.
                Callback observerCallback = request.getCallback();
                // The Handler uses the calling thread's Looper when it has one, and falls back to
                // the main Looper otherwise, because a Handler needs a Looper to post to.
                Looper looper = Looper.myLooper();
                contentObserver = new SettingObserver(observerCallback, this, settingName,
                        resolver, new Handler(looper == null ? Looper.getMainLooper() : looper));
                // Watches the Settings.Secure URI for the raw name, with no package prefix.
                // Because notifyForDescendants is false, only changes to that exact URI are
                // reported.
                resolver.registerContentObserver(Settings.Secure.getUriFor(settingName), false,
                        contentObserver);
                // The map entry is added only after registration succeeds. If
                // registerContentObserver throws, the map is left unchanged.
                observers.put(settingName, contentObserver);
                return Response.SUCCESS;
            }
            case ACTION_UNREGISTER_OBSERVER: {
                JSONObject params = request.getJSONParams();
                String settingName = params.optString(PARAM_SETTING_NAME);
                if (TextUtils.isEmpty(settingName)) {
                    // Unlike the other branches, unregister reports its outcome, including this
                    // error, through the return value instead of the callback.
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name");
                }
                // remove fetches and drops the entry in one step. If nothing was registered under
                // the name, the result is ERROR.
                ContentObserver observer = observers.remove(settingName);
                if (observer != null) {
                    ContentResolver resolver = AppContext.getContext().getContentResolver();
                    resolver.unregisterContentObserver(observer);

                    return Response.SUCCESS;
                } else {
                    return Response.ERROR;
                }
            }
            case ACTION_GET_SECURE_SETTINGS: {
                // Secure reads use the raw name and ignore addPrefix entirely.
                String settingName = request.getJSONParams().optString(PARAM_SETTING_NAME);
                if (TextUtils.isEmpty(settingName)) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"));
                    }
                    return Response.SUCCESS;
                }
                ContentResolver resolver = AppContext.getContext().getContentResolver();
                Callback callback = request.getCallback();
                if (callback != null) {
                    callback.callback(getSecureSettingResponse(resolver, settingName));
                }
                return Response.SUCCESS;
            }
            case ACTION_GET_SYSTEM_SETTINGS: {
                String settingName = request.getJSONParams().optString(PARAM_SETTING_NAME);
                boolean addPrefix = request.getJSONParams().optBoolean(PARAM_ADD_PREFIX, true);
                if (TextUtils.isEmpty(settingName)) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "Empty setting name"));
                    }
                    return Response.SUCCESS;
                }
                ContentResolver resolver = AppContext.getContext().getContentResolver();
                String pkgName = request.getApplicationContext().getPackage();
                String key = addPrefix
                        ? buildSettingKey(pkgName, settingName)
                        : settingName;
                String result;
                try {
                    // When Settings.System.getString throws, the failure is logged and reported as
                    // CODE_IO_ERROR with the exception message. The OplusSettings read path
                    // reports code 203 instead.
                    result = Settings.System.getString(resolver, key);
                } catch (Throwable e) {
                    Logger2.logMessage(TAG,
                            "getSystemString error: " + e.getMessage());
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(
                                new Response(Response.CODE_IO_ERROR, "Fail to get system setting: " + key
                                        + ", errorMsg: " + e.getMessage()));
                    }
                    return Response.SUCCESS;
                }

                Response resp = null;
                if (result != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(settingName, result);
                    resp = new Response(jsonObject);
                } else {
                    resp = new Response(Response.CODE_GENERIC_ERROR, "result is null: " + key);
                }

                Callback callback = request.getCallback();
                if (callback != null) {
                    callback.callback(resp);
                }
                return Response.SUCCESS;
            }
            case ACTION_SET_SYSTEM_SETTINGS: {
                String settingName = request.getJSONParams().optString(PARAM_SETTING_NAME);
                String settingValue = request.getJSONParams().optString(PARAM_SETTING_VALUE);
                if (TextUtils.isEmpty(settingName) || TextUtils.isEmpty(settingValue)) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT,
                                "Invalid params: settingName or settingValue is empty"));
                    }
                    return Response.SUCCESS;
                }
                ContentResolver resolver = AppContext.getContext().getContentResolver();
                String pkgName = request.getApplicationContext().getPackage();
                // As with the OplusSettings write, the package prefix is always applied here.
                String key = buildSettingKey(pkgName, settingName);
                boolean result;
                try {
                    result = Settings.System.putString(resolver, key, settingValue);
                } catch (Throwable e) {
                    // The exception is logged and turned into false, so the caller receives the
                    // same generic error as when putString itself returns false.
                    Logger2.logMessage(TAG, "putSystemString error: " + e.getMessage());
                    result = false;
                }

                if (result) {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(Response.SUCCESS);
                    }
                } else {
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        callback.callback(new Response(Response.CODE_GENERIC_ERROR, "Failed to set system setting"));
                    }
                }
                return Response.SUCCESS;
            }
            default:
                return Response.NO_ACTION;
        }
    }

    /**
     * Joins the two parts with "_", so ("pkg", "mode") gives "pkg_mode". There is no escaping:
     * ("a_b", "c") and ("a", "b_c") both give "a_b_c".
     */
    public static String buildSettingKey(String pkgName, String settingName) {
        return pkgName + KEY_SEPARATOR + settingName;
    }

    /**
     * Reads a secure setting by its raw name and wraps it as {settingName: value}. When the
     * setting is unset, it returns a generic error naming the setting.
     */
    public static Response getSecureSettingResponse(final ContentResolver resolver,
                                                    final String settingName) {
        String result = Settings.Secure.getString(resolver, settingName);
        Response resp = null;
        if (result != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(settingName, result);
            } catch (JSONException e) {
                // JSONObject.put declares JSONException, which is rethrown unchecked so this
                // method needs no throws clause.
                throw sneakyThrow(e);
            }
            resp = new Response(jsonObject);
        } else {
            resp = new Response(Response.CODE_GENERIC_ERROR, "result is null: " + settingName);
        }
        return resp;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    @Override
    public final void dispose(boolean shouldDispose) {
        // The map reference is captured before super.dispose runs and is used for the cleanup
        // afterward.
        ConcurrentHashMap<String, ContentObserver> tempMap = observers;
        super.dispose(shouldDispose);
        if (shouldDispose) {
            try {
                // Observers are unregistered one by one. An exception ends the loop early and is
                // logged.
                for (ContentObserver observer : tempMap.values()) {
                    AppContext.getContext().getContentResolver()
                            .unregisterContentObserver(observer);
                }
            } catch (Exception e) {
                Logger2.logException(TAG, "dispose: ", e);
            }
            // The map is cleared even when unregistering failed part way through the loop.
            tempMap.clear();
        }

    }
}
