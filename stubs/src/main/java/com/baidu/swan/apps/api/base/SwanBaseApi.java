// Stand-in for com.baidu.swan.apps.api.base.SwanBaseApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The base of every API object: it keeps the context the
// runtime handed in.
package com.baidu.swan.apps.api.base;

import android.app.Activity;
import android.content.Context;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.container.JSContainer;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SwanBaseApi {
    private final ISwanApiContext mSwanApiContext;

    public SwanBaseApi(@NonNull ISwanApiContext context) {
        mSwanApiContext = context;
    }

    public String getApiModule() {
        return getClass().getSimpleName();
    }

    protected Context getContext() {
        return mSwanApiContext.getContext();
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /** Hands the result to the page's callback through the JS container, when there is one. */
    public void invokeCallback(String callback, ISwanApiResult result) {
        JSContainer container = mSwanApiContext.getJSContainer();
        if (container != null && !TextUtils.isEmpty(callback) && result != null) {
            container.handleSchemeDispatchCallback(callback, result.toJsonString());
        }
    }

    /** The call's JSON argument: ok with the object, 202 when empty, 201 when it is no JSON object. */
    public static Pair<ISwanApiResult, JSONObject> parseParams(String json) {
        if (TextUtils.isEmpty(json)) {
            return new Pair<>(new SwanApiResult(202, "json str is empty"), null);
        }
        try {
            return new Pair<>(SwanApiResult.ok(), new JSONObject(json));
        } catch (JSONException e) {
            return new Pair<>(new SwanApiResult(201, "json str parse fail"), null);
        }
    }

    /** The same check for an API that reads its JSON argument itself. */
    public Pair<SwanApiResult, JSONObject> parseJson(String json) {
        Pair<ISwanApiResult, JSONObject> parsed = parseParams(json);
        return new Pair<>((SwanApiResult) parsed.first, parsed.second);
    }

    /**
     * Parses the call's JSON argument and checks what the API needs before its handler runs: a
     * running app and its activity (1001 without them) and a callback name (202 without it).
     */
    public SwanApiResult handleParseCommonParam(String params, boolean needSwanApp, boolean needActivity,
            boolean needCallback, CommonApiHandler handler) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        SwanApp swanApp = SwanApp.getOrNull();
        if (needSwanApp && swanApp == null) {
            return new SwanApiResult(1001, "swan app is null");
        }
        Activity activity = Swan.get().getActivity();
        if (needActivity && activity == null) {
            return new SwanApiResult(1001, "swan activity is null");
        }
        String cb = parsed.second.optString("cb");
        if (needCallback && TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is empty");
        }
        return handler.handle(swanApp, activity, parsed.second, cb);
    }

    /** The call's JSON argument as an object; null when empty or no JSON object. */
    public JSONObject optParamsAsJo(String json) {
        return parseParams(json).second;
    }

    public interface CommonApiHandler {
        SwanApiResult handle(SwanApp swanApp, Activity activity, @NonNull JSONObject joParams, String cb);
    }

    public void logInfo(String msg, boolean toFile) {
        SwanAppLog.i(getLogTag(), msg);
    }

    /** The V8 engine is absent, so a script object cannot be read: ok only for no object at all. */
    public static Pair<ISwanApiResult, JSONObject> parseParams(JsObject jsObject) {
        if (jsObject == null) {
            return new Pair<>(SwanApiResult.ok(), null);
        }
        return new Pair<>(new SwanApiResult(201, "js object parse fail"), null);
    }
}
