// Stand-in for com.baidu.swan.apps.api.base.SwanBaseApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. The base of every API object: it keeps the context the
// runtime handed in.
package com.baidu.swan.apps.api.base;

import android.content.Context;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.core.container.JSContainer;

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

    /** The V8 engine is absent, so a script object cannot be read: ok only for no object at all. */
    public static Pair<ISwanApiResult, JSONObject> parseParams(JsObject jsObject) {
        if (jsObject == null) {
            return new Pair<>(SwanApiResult.ok(), null);
        }
        return new Pair<>(new SwanApiResult(201, "js object parse fail"), null);
    }
}
