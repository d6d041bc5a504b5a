/*
 * Bridges two image calls from JavaScript to separate lazily created API objects,
 * SwanCallImageMenuApi for callImageMenu and ImageApi for compressImage, returning JSON strings.
 * Each call fetches or creates its object from a per-instance map, lets SwanApiSafeUtils intercept
 * by swanAPI name, then lets MasterIsolationHelper reject the JS container with a 1001 result, and
 * only then delegates.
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
public class SwanApi$$ImageV8Module {
    /**
     * Two distinct keys live in this map, one per API type, so the two methods never reuse each
     * other's object.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    private ISwanApiContext mSwanApiContext;

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    public SwanApi$$ImageV8Module(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    @JavascriptInterface
    public String callImageMenu(String param) {
        // Used only by callImageMenu; a missing entry or one holding another type leads to a new
        // SwanCallImageMenuApi being stored here.
        String key = "1445003743";
        Object obj = mApis.get(key);
        SwanCallImageMenuApi api;
        if (obj instanceof SwanCallImageMenuApi) {
            api = (SwanCallImageMenuApi) obj;
        } else {
            api = new SwanCallImageMenuApi(mSwanApiContext);
            mApis.put(key, api);
        }

        // A true first element means the second element is returned as the result and the menu
        // call is not made.
        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/callImageMenu");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        // Checked only after the safe-utils interception; a rejected container gets code 1001 and
        // api.callImageMenu is not invoked.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Image.callImageMenu")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.callImageMenu(param);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String compressImage(String param) {
        // Differs from the callImageMenu key, so the ImageApi instance is cached separately in the
        // same map.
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
        // A null result is returned as an empty string rather than JSON.
        return result == null ? "" : result.toJsonString();
    }
}
