/*
 * Bridges the JavaScript call preloadStatus to a PreloadStatusApi and returns that API's result as
 * a JSON string. The API object is built on demand from the context passed to the constructor and
 * cached, so later calls reuse it. A generic intercept check and then an isolation check can each
 * end the call early with their own JSON result.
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
import com.baidu.swan.apps.core.master.isolation.multi.apis.PreloadStatusApi;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the class and its members from being stripped by code shrinking.
 */
@Keep
public class SwanApi$$PreloadV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$PreloadV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String preloadStatus(String str) {
        Object obj = this.mApis.get("423661539");
        // On the first call the map holds nothing, so a new PreloadStatusApi is built and stored
        // below. Later calls get that same instance back and skip the put.
        PreloadStatusApi preloadStatusApi = (obj == null || !(obj instanceof PreloadStatusApi)) ? new PreloadStatusApi(this.mSwanApiContext) : (PreloadStatusApi) obj;
        if (preloadStatusApi != obj) {
            this.mApis.put("423661539", preloadStatusApi);
        }
        // The generic check runs first, and when it reports true its own result is returned, so
        // neither the isolation check nor the API runs.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(preloadStatusApi, "swanAPI/preloadStatus");
        if (shouldInterceptApi.first.booleanValue()) {
            ISwanApiResult iSwanApiResult = shouldInterceptApi.second;
            return iSwanApiResult.toJsonString();
        } else if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Preload.preloadStatus")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        } else {
            ISwanApiResult preloadStatus = preloadStatusApi.preloadStatus(str);
            // A null API result reaches JavaScript as an empty string rather than JSON.
            return preloadStatus == null ? "" : preloadStatus.toJsonString();
        }
    }
}
