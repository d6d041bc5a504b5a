/*
 * Routes two JavaScript calls, which start and stop keyboard height change handling, to a single
 * SoftKeyboardApi created on first use and cached under key "-137346255". Each call applies the
 * safety gate named "swanAPI/<method>", then the isolation check named "Keyboard.<method>". Only
 * after both gates pass does it invoke the API and return its JSON, or "" for a null result.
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

/**
 * Exposes the keyboard APIs to JavaScript, caching one API instance per key.
 */
@Keep
public class SwanApi$$KeyboardV8Module {

    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$KeyboardV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Both methods read and write the same key, so start and stop always reach the same
     * SoftKeyboardApi object.
     */
    private ConcurrentHashMap<String,Object> mApis = new ConcurrentHashMap<>();;

    /**
     * Takes no parameter. The safety gate runs first and the isolation gate second, and either can
     * return an error JSON before the API runs.
     */
    @JavascriptInterface
    public String startKeyboardHeightChange() {
        Object api = mApis.get("-137346255");
        if (api == null || !(api instanceof SoftKeyboardApi)) {
            api = new SoftKeyboardApi(mSwanApiContext);
            mApis.put("-137346255",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((SoftKeyboardApi)api, "swanAPI/startKeyboardHeightChange");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.startKeyboardHeightChange")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // A null result becomes "" rather than JSON.
        ISwanApiResult result = ((SoftKeyboardApi)api).startKeyboardHeightChange();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Finds the SoftKeyboardApi stored by startKeyboardHeightChange, or creates one if this call
     * comes first.
     */
    @JavascriptInterface
    public String stopKeyboardHeightChange() {
        Object api = mApis.get("-137346255");
        if (api == null || !(api instanceof SoftKeyboardApi)) {
            api = new SoftKeyboardApi(mSwanApiContext);
            mApis.put("-137346255",api);
        }

        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi((SoftKeyboardApi)api, "swanAPI/stopKeyboardHeightChange");
        if (pair.first) {
            ISwanApiResult iSwanApiResult = pair.second;
            return iSwanApiResult.toJsonString();
        }
        // Flagged containers get code 1001 instead of the stop call.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Keyboard.stopKeyboardHeightChange")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = ((SoftKeyboardApi)api).stopKeyboardHeightChange();
        return result == null ? "" : result.toJsonString();
    }

}
