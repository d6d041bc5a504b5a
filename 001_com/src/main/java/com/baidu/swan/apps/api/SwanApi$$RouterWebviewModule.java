/*
 * Exposes page-routing calls to JavaScript through a WebView bridge. Each method takes a routing
 * API object from the mApis cache, or builds one on first use, and runs two intercept checks in a
 * fixed order: SwanApiSafeUtils.shouldInterceptApi, then MasterIsolationHelper.intercept on the
 * context's JS container. Only if both pass does it call the API object, returning its result as a
 * JSON string, or an empty string when the result is null. Some methods share a cache key and so
 * share one object: hideModalPage and navigateBack share a NavigateBackApi, and navigateTo and
 * showModalPage share a NavigateToApi.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.router.NavigateBackApi;
import com.baidu.swan.apps.api.module.router.NavigateToApi;
import com.baidu.swan.apps.api.module.router.OpenEmbeddedProgramApi;
import com.baidu.swan.apps.api.module.router.RedirectToApi;
import com.baidu.swan.apps.api.module.router.RelaunchApi;
import com.baidu.swan.apps.api.module.router.RestartApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$RouterWebviewModule {
    private static final String TAG = "Api-Base";
    private final static boolean DEBUG = false;
    /**
     * Holds one API object per key for the life of this module instance. It is a concurrent map
     * because WebView bridge calls do not arrive on the UI thread.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Given to every API object built here, and asked for its JS container during each isolation
     * check.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$RouterWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

        /**
         * Takes no parameters and calls the no-argument hideModalPage on the NavigateBackApi
         * shared with navigateBack.
         */
        @JavascriptInterface
    public String hideModalPage() {
        // Same key string as navigateBack, so whichever of the two runs first creates the
        // NavigateBackApi and the other reuses it.
        String apiHashKey = "-1495163604";
        Object objApi = mApis.get(apiHashKey);
        NavigateBackApi api;
        // A missing entry is null and fails instanceof, so the first call builds the object and
        // stores it. Later calls get the stored instance back.
        if (objApi instanceof NavigateBackApi) {
            api = (NavigateBackApi)objApi;
        } else {
            api = new NavigateBackApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/hideModalPage";
        // The first check receives both the api object and the "swanAPI/" name. When the pair's
        // first element is true, its second element is returned as JSON and nothing below runs.
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        // Reached only after the first check passes. This check names the call as
        // "Router.<method>" rather than "swanAPI/<method>", and on a true result it returns a
        // fixed error with code 1001 instead of calling the API.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.hideModalPage"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.hideModalPage();
        // A null result becomes an empty string, so JavaScript always gets a String back rather
        // than null.
        return result == null ? "" : result.toJsonString();
    }

        /**
         * The raw params string from JavaScript is passed through unchanged; any parsing or
         * validation happens inside NavigateBackApi.navigateBack.
         */
        @JavascriptInterface
    public String navigateBack(String params) {
        String apiHashKey = "-1495163604";
        Object objApi = mApis.get(apiHashKey);
        NavigateBackApi api;
        if (objApi instanceof NavigateBackApi) {
            api = (NavigateBackApi)objApi;
        } else {
            api = new NavigateBackApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/navigateBack";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateBack"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.navigateBack(params);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * Passes params unchanged to NavigateToApi.navigateTo after the same two checks as every
         * other method here.
         */
        @JavascriptInterface
    public String navigateTo(String params) {
        // showModalPage uses this same key, which is how both methods reach one NavigateToApi
        // instance.
        String apiHashKey = "1968522584";
        Object objApi = mApis.get(apiHashKey);
        NavigateToApi api;
        if (objApi instanceof NavigateToApi) {
            api = (NavigateToApi)objApi;
        } else {
            api = new NavigateToApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/navigateTo";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.navigateTo"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.navigateTo(params);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * Has its own key and its own OpenEmbeddedProgramApi, shared with no other method in this
         * module.
         */
        @JavascriptInterface
    public String openEmbeddedProgram(String params) {
        String apiHashKey = "1955503008";
        Object objApi = mApis.get(apiHashKey);
        OpenEmbeddedProgramApi api;
        if (objApi instanceof OpenEmbeddedProgramApi) {
            api = (OpenEmbeddedProgramApi)objApi;
        } else {
            api = new OpenEmbeddedProgramApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/openEmbeddedProgram";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.openEmbeddedProgram"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.openEmbeddedProgram(params);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * The JavaScript name reLaunch maps to RelaunchApi, and the checks are given
         * "swanAPI/reLaunch" and "Router.reLaunch" with the same spelling.
         */
        @JavascriptInterface
    public String reLaunch(String params) {
        String apiHashKey = "1317280190";
        Object objApi = mApis.get(apiHashKey);
        RelaunchApi api;
        if (objApi instanceof RelaunchApi) {
            api = (RelaunchApi)objApi;
        } else {
            api = new RelaunchApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/reLaunch";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.reLaunch"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.reLaunch(params);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * Exposed to JavaScript as reLoadErrorPage but delegates to RestartApi.restart. Both
         * intercept checks receive the JavaScript-facing name, not the Java method name.
         */
        @JavascriptInterface
    public String reLoadErrorPage(String params) {
        String apiHashKey = "-420075743";
        Object objApi = mApis.get(apiHashKey);
        RestartApi api;
        if (objApi instanceof RestartApi) {
            api = (RestartApi)objApi;
        } else {
            api = new RestartApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/reLoadErrorPage";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.reLoadErrorPage"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        // The delegate method is named restart, unlike the other methods here, which call a method
        // of the same name.
        ISwanApiResult result = api.restart(params);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * Passes params unchanged to RedirectToApi.redirectTo; this API object has a cache entry
         * of its own.
         */
        @JavascriptInterface
    public String redirectTo(String params) {
        String apiHashKey = "1792515533";
        Object objApi = mApis.get(apiHashKey);
        RedirectToApi api;
        if (objApi instanceof RedirectToApi) {
            api = (RedirectToApi)objApi;
        } else {
            api = new RedirectToApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        final String apiName$ = "swanAPI/redirectTo";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.redirectTo"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.redirectTo(params);
        return result == null ? "" : result.toJsonString();
    }

        /**
         * Works on the NavigateToApi cached under navigateTo's key and calls its showModalPage
         * method. If navigateTo ran earlier, no new object is built here.
         */
        @JavascriptInterface
    public String showModalPage(String params) {
        String apiHashKey = "1968522584";
        Object objApi = mApis.get(apiHashKey);
        NavigateToApi api;
        if (objApi instanceof NavigateToApi) {
            api = (NavigateToApi)objApi;
        } else {
            api = new NavigateToApi(mSwanApiContext);
            mApis.put(apiHashKey, api);
        }

        // The intercept checks see "showModalPage", not "navigateTo", so the two calls can be
        // judged apart even though they share one API object.
        final String apiName$ = "swanAPI/showModalPage";
        Pair<Boolean, ISwanApiResult> interceptPair = SwanApiSafeUtils.shouldInterceptApi(api, apiName$);
        if (interceptPair.first) {
            // true for intercept
            return interceptPair.second.toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Router.showModalPage"
        )) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }

        ISwanApiResult result = api.showModalPage(params);
        return result == null ? "" : result.toJsonString();
    }

}
