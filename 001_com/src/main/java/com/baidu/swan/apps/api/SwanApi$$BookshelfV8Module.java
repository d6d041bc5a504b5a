/*
 * Exposes five bookshelf operations to JavaScript: delete, insert, navigate, query and read-time
 * update. Each takes a params string and returns a JSON string. Every method runs the same chain.
 * It takes the SwanAppBookshelfApi from the mApis cache, or creates and stores it on first use. It
 * lets SwanApiSafeUtils intercept the call under a "swanAPI/bookshelf/<method>" tag. It lets
 * MasterIsolationHelper block the JS container under a "Bookshelf.<method>" name. Only then does
 * it call the handler method of the same name. All five methods use one cache key, so a single
 * SwanAppBookshelfApi serves every bookshelf call made through this object.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.action.bookshelf.SwanAppBookshelfApi;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keep stops code shrinking from dropping or renaming this class; JavaScript reaches its methods
 * only by name.
 */
@Keep
public class SwanApi$$BookshelfV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    private ISwanApiContext mSwanApiContext;
    /**
     * Handler cache keyed by string, made a ConcurrentHashMap so reads and inserts from different
     * threads do not corrupt it.
     */
    private ConcurrentHashMap<String, Object> mApis;
    /**
     * The cache starts empty. The context is kept for building the handler and for reading the JS
     * container in each isolation check.
     */
    public SwanApi$$BookshelfV8Module(ISwanApiContext swanApiContext){
        mApis = new ConcurrentHashMap<>();
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String deleteBookshelf(String params) {

// Reuse the stored SwanAppBookshelfApi if present; if the key is empty or holds another type,
// build a new one and store it. Example: the first deleteBookshelf call creates it, and any later
// insertBookshelf or queryBookshelf call reuses it.
Object valueapi = mApis.get("1460300387");SwanAppBookshelfApi api;
    if (valueapi != null && valueapi instanceof SwanAppBookshelfApi) {
        api = (SwanAppBookshelfApi)valueapi;
    } else {
        api = new SwanAppBookshelfApi(mSwanApiContext);
        mApis.put("1460300387", api);
    }
        // The apiTag includes a "bookshelf/" path segment, unlike the isolation name below, which
        // uses the "Bookshelf." prefix.
        String apiTag = "swanAPI/bookshelf/deleteBookshelf";
            // When the safety check sets first to true, the result in second is returned as JSON,
            // and neither the isolation check nor the handler runs.
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    // A container blocked by MasterIsolationHelper receives a code 1001 result with the
    // preload/prefetch message instead of the real operation.
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.deleteBookshelf")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.deleteBookshelf(params);
    // A null handler result is returned as an empty string, so callers must accept "" as well as
    // JSON.
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String insertBookshelf(String params) {

// Same key as deleteBookshelf; insert and delete act on one shared handler.
Object valueapi = mApis.get("1460300387");SwanAppBookshelfApi api;
    if (valueapi != null && valueapi instanceof SwanAppBookshelfApi) {
        api = (SwanAppBookshelfApi)valueapi;
    } else {
        api = new SwanAppBookshelfApi(mSwanApiContext);
        mApis.put("1460300387", api);
    }
        String apiTag = "swanAPI/bookshelf/insertBookshelf";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.insertBookshelf")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.insertBookshelf(params);
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String navigateToBookshelf(String params) {

// Navigation goes through the same cached handler and the same two checks as the data operations.
Object valueapi = mApis.get("1460300387");SwanAppBookshelfApi api;
    if (valueapi != null && valueapi instanceof SwanAppBookshelfApi) {
        api = (SwanAppBookshelfApi)valueapi;
    } else {
        api = new SwanAppBookshelfApi(mSwanApiContext);
        mApis.put("1460300387", api);
    }
        String apiTag = "swanAPI/bookshelf/navigateToBookshelf";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.navigateToBookshelf")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.navigateToBookshelf(params);
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String queryBookshelf(String params) {

// Queries share the handler and pass the safety and isolation checks in the same order as the
// other methods.
Object valueapi = mApis.get("1460300387");SwanAppBookshelfApi api;
    if (valueapi != null && valueapi instanceof SwanAppBookshelfApi) {
        api = (SwanAppBookshelfApi)valueapi;
    } else {
        api = new SwanAppBookshelfApi(mSwanApiContext);
        mApis.put("1460300387", api);
    }
        String apiTag = "swanAPI/bookshelf/queryBookshelf";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.queryBookshelf")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.queryBookshelf(params);
    return null != result ? result.toJsonString() : "";
        }
    @JavascriptInterface
    public String updateBookshelfReadTime(String params) {

// Read-time updates also use the single handler, so any state it holds is shared with the other
// four methods.
Object valueapi = mApis.get("1460300387");SwanAppBookshelfApi api;
    if (valueapi != null && valueapi instanceof SwanAppBookshelfApi) {
        api = (SwanAppBookshelfApi)valueapi;
    } else {
        api = new SwanAppBookshelfApi(mSwanApiContext);
        mApis.put("1460300387", api);
    }
        // Tag under "swanAPI/bookshelf/", matching the other bookshelf methods for the safety
        // check.
        String apiTag = "swanAPI/bookshelf/updateBookshelfReadTime";
            Pair<Boolean,ISwanApiResult> interceptResult = SwanApiSafeUtils.shouldInterceptApi(api, apiTag);
            if (interceptResult.first) {
                return interceptResult.second.toJsonString();
            }
    if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.updateBookshelfReadTime")) {
        return new SwanApiResult(1001,"illegal swanApp, intercept for preload/prefetch").toJsonString();
    }
    ISwanApiResult result = api.updateBookshelfReadTime(params);
    // As in every method here, null from the handler becomes an empty string.
    return null != result ? result.toJsonString() : "";
        }
}
