/*
 * Exposes the soft-keyboard height start and stop calls to page script as JavaScript interface
 * methods, and each returns a JSON string. Both methods share one SoftKeyboardApi, created on
 * first use and held in a per-instance map. Each call then runs the same gate: a SwanApiSafeUtils
 * check first, then a master isolation check on the context's JS container. Only when neither
 * check intercepts does the call reach the API.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.keyboard.SoftKeyboardApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
@SuppressWarnings("unused")
public class SwanApi$$KeyboardWebviewModule {

    private ISwanApiContext mSwanApiContext;
    /**
     * Holds API objects under fixed string keys, and both methods use the same key, so start and
     * stop act on the same SoftKeyboardApi instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    public SwanApi$$KeyboardWebviewModule(ISwanApiContext context) {
        mSwanApiContext = context;
    }

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;
    @JavascriptInterface
    public String startKeyboardHeightChange() {
        SoftKeyboardApi api;
        // The lookup and the put are separate steps, so two first calls racing on different
        // threads can each build an instance, and the later put replaces the earlier one.
        Object apiInCache = mApis.get("-137346255");
        if (apiInCache != null && (apiInCache instanceof SoftKeyboardApi)) {
            api = (SoftKeyboardApi) apiInCache;
        } else {
            api = new SoftKeyboardApi(mSwanApiContext);
            mApis.put("-137346255", api);
        }
        // A true first element rejects the call and its second element's JSON is returned as is;
        // the API object has already been cached by this point either way.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/startKeyboardHeightChange");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.startKeyboardHeightChange")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult res = api.startKeyboardHeightChange();
        // A null result from the API becomes an empty string, not a JSON object.
        return res == null?"":res.toJsonString();
    }
    @JavascriptInterface
    public String stopKeyboardHeightChange() {
        SoftKeyboardApi api;
        Object apiInCache = mApis.get("-137346255");
        if (apiInCache != null && (apiInCache instanceof SoftKeyboardApi)) {
            api = (SoftKeyboardApi) apiInCache;
        } else {
            api = new SoftKeyboardApi(mSwanApiContext);
            mApis.put("-137346255", api);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/stopKeyboardHeightChange");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.stopKeyboardHeightChange")) {
            return new SwanApiResult(1001,
                    "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult res = api.stopKeyboardHeightChange();
        return res == null?"":res.toJsonString();
    }
}
