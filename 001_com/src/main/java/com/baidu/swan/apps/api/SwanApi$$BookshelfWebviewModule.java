/*
 * Exposes five bookshelf operations to JavaScript as synchronous calls that return strings, and
 * each one forwards its raw param to a single SwanAppBookshelfApi object created lazily in mApis.
 * Every method runs the same steps in the same order: fetch or create the shared API object, ask
 * SwanApiSafeUtils whether the call must be intercepted, then ask MasterIsolationHelper whether
 * the current JS container must be blocked, and only then invoke the matching API method. The
 * reply is the JSON string of whichever step ends the sequence, or an empty string when the API
 * method returns null.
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

@Keep
public class SwanApi$$BookshelfWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Per-instance cache with one fixed key, so all five methods of one module instance share a
     * single SwanAppBookshelfApi; a ConcurrentHashMap is used because JavaScript-interface calls
     * need not arrive on one thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Passed to the API object when it is first created, and asked for its JS container before
     * every forwarded call.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$BookshelfWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String deleteBookshelf(String param) {
        Object api;
        api = mApis.get("1460300387");
        // On the first bookshelf call of any kind, get returns null and a new instance is built
        // and stored; for example, insertBookshelf followed by queryBookshelf creates one object
        // and then reuses it. An entry of another type under this key would also be replaced.
        if (api != null && api instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) api;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }
        // The safety check comes first, so when both checks would block, the caller gets the
        // SwanApiSafeUtils result and not the 1001 reply.
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((SwanAppBookshelfApi) api, "swanAPI/bookshelf/deleteBookshelf");
        if (result.first) {
            return result.second.toJsonString();
        }
        // This check takes the dotted Module.method name, not the slash path used above; a true
        // answer returns code 1001 and the API method never runs.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.deleteBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((SwanAppBookshelfApi) api).deleteBookshelf(param);
        // A null result is turned into an empty string instead of calling toJsonString on it.
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * Same steps as deleteBookshelf, checked under the insertBookshelf names.
     */
    @JavascriptInterface
    public String insertBookshelf(String param) {
        Object api;
        api = mApis.get("1460300387");
        if (api != null && api instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) api;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((SwanAppBookshelfApi) api, "swanAPI/bookshelf/insertBookshelf");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.insertBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((SwanAppBookshelfApi) api).insertBookshelf(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    @JavascriptInterface
    public String navigateToBookshelf(String param) {
        Object api;
        api = mApis.get("1460300387");
        if (api != null && api instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) api;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((SwanAppBookshelfApi) api, "swanAPI/bookshelf/navigateToBookshelf");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.navigateToBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((SwanAppBookshelfApi) api).navigateToBookshelf(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * The returned string comes from exactly one place: the safety intercept, the 1001 isolation
     * reply, or the queryBookshelf result.
     */
    @JavascriptInterface
    public String queryBookshelf(String param) {
        Object api;
        api = mApis.get("1460300387");
        if (api != null && api instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) api;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((SwanAppBookshelfApi) api, "swanAPI/bookshelf/queryBookshelf");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.queryBookshelf")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((SwanAppBookshelfApi) api).queryBookshelf(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * Neither check sees param; they decide only from the API object, the container and the name
     * strings given here.
     */
    @JavascriptInterface
    public String updateBookshelfReadTime(String param) {
        Object api;
        api = mApis.get("1460300387");
        if (api != null && api instanceof SwanAppBookshelfApi) {
            api = (SwanAppBookshelfApi) api;
        } else {
            api = new SwanAppBookshelfApi(mSwanApiContext);
            mApis.put("1460300387", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((SwanAppBookshelfApi) api, "swanAPI/bookshelf/updateBookshelfReadTime");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Bookshelf.updateBookshelfReadTime")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((SwanAppBookshelfApi) api).updateBookshelfReadTime(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }
}
