/*
 * Exposes the same two image calls to a JavaScript bridge: callImageMenu goes to a
 * SwanCallImageMenuApi and compressImage to an ImageApi, each created on first use and cached in
 * this instance's map. Before delegating, a call can be answered early by SwanApiSafeUtils or
 * rejected with code 1001 by MasterIsolationHelper, in that order.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.image.ImageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.menu.SwanCallImageMenuApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$ImageWebviewModule {
    /**
     * Keyed by two separate strings, one for each API type, so the menu and compression objects
     * stay distinct.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    private ISwanApiContext mSwanApiContext;

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    public SwanApi$$ImageWebviewModule(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    @JavascriptInterface
    public String callImageMenu(String param) {
        // Only callImageMenu uses this key; if the entry is absent or of another type, a fresh
        // SwanCallImageMenuApi replaces it.
        String key = "1445003743";
        Object obj = mApis.get(key);
        SwanCallImageMenuApi api;
        if (obj instanceof SwanCallImageMenuApi) {
            api = (SwanCallImageMenuApi) obj;
        } else {
            api = new SwanCallImageMenuApi(mSwanApiContext);
            mApis.put(key, api);
        }

        // When the first element is true, the second element is sent back and the menu call is
        // skipped.
        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/callImageMenu");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        // Runs only after the safe-utils check passes; a rejected container receives code 1001
        // without api.callImageMenu being called.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.callImageMenu")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.callImageMenu(param);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String compressImage(String param) {
        // A different key from callImageMenu, giving ImageApi its own cached instance in the
        // shared map.
        String key = "-1252730367";
        Object obj = mApis.get(key);
        ImageApi api;
        if (obj instanceof ImageApi) {
            api = (ImageApi) obj;
        } else {
            api = new ImageApi(mSwanApiContext);
            mApis.put(key, api);
        }

        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/compressImage");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.compressImage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.compressImage(param);
        // Null from the API yields an empty string so the bridge still returns a String.
        return result == null ? "" : result.toJsonString();
    }
}
