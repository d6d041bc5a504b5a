/*
 * Webview-side counterpart of the V8 prefetch module, with its own handler cache.
 * prefetchResources lazily builds a SwanPrefetchResourcesApi and returns early on an interception
 * from SwanApiSafeUtils or a block from MasterIsolationHelper. Otherwise it returns the handler's
 * result as JSON.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;
import com.baidu.swan.apps.core.prefetch.api.SwanPrefetchResourcesApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$PrefetchWebviewModule {
    private static final String TAG = "Api-Base";

    private static final boolean DEBUG = false;

    /**
     * Per-instance cache; the handler created here is separate from the one in the V8 prefetch
     * module.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PrefetchWebviewModule(ISwanApiContext mSwanApiContext) {
        this.mSwanApiContext = mSwanApiContext;
    }

    @JavascriptInterface
    public String prefetchResources(String param) {
        SwanPrefetchResourcesApi subApi;
        Object obj = mApis.get("-2068479848");
        if (obj != null && obj instanceof SwanPrefetchResourcesApi) {
            subApi = (SwanPrefetchResourcesApi) obj;
        } else {
            subApi = new SwanPrefetchResourcesApi(mSwanApiContext);
            mApis.put("-2068479848", subApi);
        }
        // Checked first, so an intercepted call never reaches the isolation check or the handler.
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(subApi, "swanAPI/prefetchResources");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        // Uses the Prefetch.prefetchResources name and answers a blocked container with code 1001.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Prefetch.prefetchResources")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = subApi.prefetchResources(param);
        // A null result maps to an empty string.
        return result == null ? "" : result.toJsonString();
    }

}
