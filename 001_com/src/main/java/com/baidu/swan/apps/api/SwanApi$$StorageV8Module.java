/*
 * Exposes key-value storage operations to JavaScript as string-returning bridge methods; each one
 * resolves a cached backend object, runs two gate checks, and forwards the call. Methods whose
 * names contain "Global" use a SwanGlobalStorageApi instance, and the rest use a StorageApi
 * instance. Each instance is built on first use from the shared ISwanApiContext and kept in mApis
 * under its own fixed key, so later calls of the same kind reuse it. Every method checks
 * SwanApiSafeUtils.shouldInterceptApi with a "swanAPI/" name first, then
 * MasterIsolationHelper.intercept on the context's JS container with a "Storage." name. Only when
 * neither check intercepts does it call the backend, returning that result as JSON, or an empty
 * string when the backend returns null.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.storage.StorageApi;
import com.baidu.swan.apps.api.module.storage.SwanGlobalStorageApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * members, which JavaScript reaches only by their names through the bridge.
 */
@Keep
public class SwanApi$$StorageV8Module {
    private static final boolean DEBUG = false;
    private static final String TAG = "Api-Base";
    /**
     * Caches backend objects under one fixed string key per backend type: one key holds the
     * SwanGlobalStorageApi and the other holds the StorageApi. Entries are created lazily by the
     * bridge methods and are never removed in this class. Because get and put are separate steps,
     * two first calls arriving together may each build an instance, and whichever put runs last
     * stays in the map.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to every backend constructor and used to fetch the JS container for the isolation
     * check. It is stored exactly as given, so a null here only shows up as a failure when a
     * bridge call reaches getJSContainer.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * Builds no backend here; each backend is created on the first bridge call that needs it.
     */
    public SwanApi$$StorageV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * Clears the global store through SwanGlobalStorageApi.clearStorage. Like every method below,
     * it runs four steps in order: look up or create the backend, apply the safe-utils gate, apply
     * the isolation gate, then call the backend and serialize its result.
     */
    @JavascriptInterface
    public String clearGlobalStorage() {
        // All Global methods read this same key, so they share one SwanGlobalStorageApi for the
        // lifetime of this module.
        Object apiObj = this.mApis.get("-804054859");
        // Every branch below assigns userApi, so the gate and backend calls never see this initial
        // null.
        SwanGlobalStorageApi userApi = null;
        // A missing entry and an entry of some other type both lead to a fresh instance that
        // overwrites the slot; otherwise the cached object is cast and reused. For example, the
        // first getGlobalStorage call creates the object, and a later setGlobalStorage call finds
        // it and reuses it.
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        // The Pair's first element says whether to stop. When it is true, the second element holds
        // the prepared result, which is returned as JSON without running the isolation check or
        // touching storage.
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/clearGlobalStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        // Runs only after the safe-utils gate has passed. When the container is intercepted, the
        // call returns code 1001 with a fixed message, and the backend is never invoked.
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.clearStorage();
        // A null backend result reaches JavaScript as an empty string rather than JSON, so callers
        // must handle both forms of reply.
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous counterpart of clearGlobalStorage. It uses the same cached object and the same
     * gate order but calls clearStorageSync. Its gate names carry the Sync suffix, so the
     * interception rules can treat the two variants differently.
     */
    @JavascriptInterface
    public String clearGlobalStorageSync() {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/clearGlobalStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.clearStorageSync();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Clears the non-global store through StorageApi.clearStorage. The non-global methods share a
     * second cache key, so this object is separate from the global one, and creating one never
     * creates the other.
     */
    @JavascriptInterface
    public String clearStorage() {
        // Every non-Global method reads this key, so they all share one StorageApi.
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/clearStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.clearStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.clearStorage();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous clear on the StorageApi. Like the other clear and plain info methods, it takes
     * no argument, so no request string is forwarded.
     */
    @JavascriptInterface
    public String clearStorageSync() {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        // The gate name passed here must match the method name with its Sync suffix, because each
        // bridge method is gated under its own name rather than under a shared one.
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/clearStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.clearStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.clearStorageSync();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Passes the raw request string from JavaScript unchanged to getStorage on the global backend.
     * Any parsing or validation of that string happens in the backend, not in this class.
     */
    @JavascriptInterface
    public String getGlobalStorage(String str) {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        // A gate that intercepts here returns before the isolation check, so a call that both
        // gates would block reports the safe-utils result rather than code 1001.
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getGlobalStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorage(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Reports information about the global store through getStorageInfo. It takes no parameter,
     * and its result is serialized the same way as the others.
     */
    @JavascriptInterface
    public String getGlobalStorageInfo() {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getGlobalStorageInfo");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorageInfo();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous form of getGlobalStorageInfo. It calls getStorageInfoSync on the same shared
     * global backend.
     */
    @JavascriptInterface
    public String getGlobalStorageInfoSync() {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getGlobalStorageInfoSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorageInfoSync();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous read from the global store. The request string is forwarded exactly as received,
     * including a null if JavaScript passes none.
     */
    @JavascriptInterface
    public String getGlobalStorageSync(String str) {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getGlobalStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorageSync(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Reads from the non-global store. Apart from the backend type and the gate names, it follows
     * getGlobalStorage step for step.
     */
    @JavascriptInterface
    public String getStorage(String str) {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        // The isolation check uses the JS container fetched from the context on each call, so the
        // result reflects whichever container the context returns at that moment.
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorage(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Reports information about the non-global store without any argument.
     */
    @JavascriptInterface
    public String getStorageInfo() {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getStorageInfo");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getStorageInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorageInfo();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Unlike the other info methods, this one takes a request string and forwards it to
     * getStorageInfoAsync. This class has no Global counterpart for it.
     */
    @JavascriptInterface
    public String getStorageInfoAsync(String str) {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getStorageInfoAsync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getStorageInfoAsync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The backend receives the request string unchanged. Whatever result object it returns
        // right away is what JavaScript gets back from this call.
        ISwanApiResult result = userApi.getStorageInfoAsync(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous info query on the non-global store, calling getStorageInfoSync.
     */
    @JavascriptInterface
    public String getStorageInfoSync() {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getStorageInfoSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getStorageInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorageInfoSync();
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous read from the non-global store, forwarding the request string to getStorageSync.
     */
    @JavascriptInterface
    public String getStorageSync(String str) {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/getStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.getStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.getStorageSync(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Removes data from the global store by passing the request string to removeStorage on the
     * shared global backend.
     */
    @JavascriptInterface
    public String removeGlobalStorage(String str) {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/removeGlobalStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The removal happens only after both gates have passed; an intercepted call leaves the
        // stored data untouched.
        ISwanApiResult result = userApi.removeStorage(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous removal from the global store through removeStorageSync.
     */
    @JavascriptInterface
    public String removeGlobalStorageSync(String str) {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/removeGlobalStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.removeStorageSync(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Removes data from the non-global store. It shares the StorageApi instance with every other
     * non-Global method.
     */
    @JavascriptInterface
    public String removeStorage(String str) {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/removeStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.removeStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.removeStorage(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous removal from the non-global store through removeStorageSync.
     */
    @JavascriptInterface
    public String removeStorageSync(String str) {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/removeStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.removeStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.removeStorageSync(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Writes to the global store by passing the request string to setStorage on the shared global
     * backend.
     */
    @JavascriptInterface
    public String setGlobalStorage(String str) {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/setGlobalStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.setGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The write reaches the backend only after both gates have passed, so an intercepted call
        // changes nothing in the store.
        ISwanApiResult result = userApi.setStorage(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous write to the global store through setStorageSync.
     */
    @JavascriptInterface
    public String setGlobalStorageSync(String str) {
        Object apiObj = this.mApis.get("-804054859");
        SwanGlobalStorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof SwanGlobalStorageApi)) {
            userApi = new SwanGlobalStorageApi(this.mSwanApiContext);
            this.mApis.put("-804054859", userApi);
        } else {
            userApi = (SwanGlobalStorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/setGlobalStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.setGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.setStorageSync(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Writes to the non-global store through StorageApi.setStorage, mirroring setGlobalStorage
     * with the other cache key and the "Storage.setStorage" gate name.
     */
    @JavascriptInterface
    public String setStorage(String str) {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/setStorage");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.setStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = userApi.setStorage(str);
        if (result == null) {
            return "";
        }
        return result.toJsonString();
    }

    /**
     * Synchronous write to the non-global store through setStorageSync.
     */
    @JavascriptInterface
    public String setStorageSync(String str) {
        Object apiObj = this.mApis.get("130910081");
        StorageApi userApi = null;
        if (apiObj == null || !(apiObj instanceof StorageApi)) {
            userApi = new StorageApi(this.mSwanApiContext);
            this.mApis.put("130910081", userApi);
        } else {
            userApi = (StorageApi) apiObj;
        }
        Pair<Boolean, ISwanApiResult> shouldIntercept = SwanApiSafeUtils.shouldInterceptApi(userApi, "swanAPI/setStorageSync");
        if (shouldIntercept.first.booleanValue()) {
            return shouldIntercept.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(this.mSwanApiContext.getJSContainer(), "Storage.setStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // No method in this class catches exceptions. Anything the gates or the backend throw
        // propagates to the bridge caller instead of being turned into a JSON result.
        ISwanApiResult result = userApi.setStorageSync(str);
        if (result == null) {
            return "";
        }
        // On success the backend's own result object chooses the JSON text. This class adds no
        // fields and builds no result of its own, apart from the 1001 reply on the isolation path.
        return result.toJsonString();
    }
}
