/*
 * Exposes storage operations to JavaScript in a WebView: each @JavascriptInterface method takes an
 * optional params string and returns a JSON string. Two backing objects do the work, a
 * SwanGlobalStorageApi and a StorageApi, each built lazily on first use and cached in a concurrent
 * map under its own fixed key, so later calls reuse the cached object. Every method follows the
 * same order: resolve the cached api, ask SwanApiSafeUtils whether the "swanAPI/..." name is
 * intercepted, ask MasterIsolationHelper whether the current JS container is blocked under the
 * "Storage...." name, and only then delegate. A null result from the delegate is returned as an
 * empty string.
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

@Keep
public class SwanApi$$StorageWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    /**
     * Holds api objects of different classes, so values are typed Object and every lookup checks
     * the class with instanceof before use. An entry under a key that holds some other class is
     * treated as missing and overwritten by a fresh instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Passed to every api constructor, and read on every call for getJSContainer() in the
     * isolation check.
     */
    private ISwanApiContext mSwanApiContext;

    /**
     * No api object is created here; creation is deferred to the first bridge call that needs it,
     * so constructing the module is cheap.
     */
    public SwanApi$$StorageWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String clearGlobalStorage() {
        // This key is shared by every global-storage method, so clearGlobalStorage,
        // getGlobalStorage, setGlobalStorage and the rest all act through the same cached
        // SwanGlobalStorageApi.
        Object obj = mApis.get("-804054859");
        // A missing entry and an entry of another class both give null here; either way the block
        // below builds and stores a new instance.
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            // Storing the new instance means a later call, such as setGlobalStorage after this
            // one, finds it and skips construction.
            mApis.put("-804054859", api);
        }
        // First guard, checked before anything else. If it returns (true, r), r.toJsonString()
        // goes straight back to JavaScript and the delegate is never called. If it returns (false,
        // ...), the second value is ignored and the call continues.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearGlobalStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        // Second guard, reached only when the first passes. It judges the current JS container
        // under the "Storage." name rather than the "swanAPI/" name, and on a hit returns code
        // 1001 without touching storage.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.clearStorage();
        // The bridge always gets a string: a null delegate result becomes "" rather than null.
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String clearGlobalStorageSync() {
        // Same key and cached object as clearGlobalStorage. This sync form differs only in its two
        // guard names and in calling clearStorageSync.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearGlobalStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Calls the sync clear on the shared global-storage object. Its result passes through the
        // same null-to-empty rule.
        ISwanApiResult result = api.clearStorageSync();
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String clearStorage() {
        // A second key, separate from the global one, caches the StorageApi that serves every
        // non-global storage method. clearStorage, getStorage, setStorage and the others therefore
        // share this instance, not the SwanGlobalStorageApi.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        // The guard name here is "swanAPI/clearStorage". The global variant above uses
        // "swanAPI/clearGlobalStorage", so the two can be intercepted independently even though
        // both delegate to a method named clearStorage.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Same delegate method name as in clearGlobalStorage, but invoked on the StorageApi
        // instance from the other key.
        ISwanApiResult result = api.clearStorage();
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String clearStorageSync() {
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        // Sync variant of clearStorage, with its own guard names. It shares the StorageApi
        // instance cached under the non-global key.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/clearStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.clearStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Calls the sync clear on the non-global StorageApi. A null result again comes back as "".
        ISwanApiResult result = api.clearStorageSync();
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getGlobalStorage(String params) {
        // Reuses the object built by whichever global-storage method ran first. If
        // getGlobalStorage is the first such call, it builds that object here.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        // Intercept checks run before params is looked at, so a blocked call returns its result
        // even for malformed params.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // params is passed through unchanged. Parsing and validating it is left to getStorage.
        ISwanApiResult result = api.getStorage(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getGlobalStorageInfo() {
        // Same global key, here used by a call that takes no params.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorageInfo");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Takes no arguments, unlike getGlobalStorage. The info call works only on the cached
        // object's own state.
        ISwanApiResult result = api.getStorageInfo();
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getGlobalStorageInfoSync() {
        // Same global key again. This sync form mirrors getGlobalStorageInfo except for its guard
        // names and delegate.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorageInfoSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Calls the sync info method on the shared global-storage object.
        ISwanApiResult result = api.getStorageInfoSync();
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getGlobalStorageSync(String params) {
        // Same global key. This method mirrors getGlobalStorage but carries a params string into
        // the sync getter.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getGlobalStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // params goes unchanged to the sync getter. A null params reaches it as null, since
        // nothing here substitutes a default.
        ISwanApiResult result = api.getStorageSync(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getStorage(String params) {
        // Non-global key. The first of getStorage, setStorage and the others to run creates the
        // shared StorageApi.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Forwards params as received. Each failure result from the delegate is serialized the
        // same way as a success.
        ISwanApiResult result = api.getStorage(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getStorageInfo() {
        // Non-global key, used by an info call that takes no params.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorageInfo");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfo")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // No-argument info call on the StorageApi instance.
        ISwanApiResult result = api.getStorageInfo();
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getStorageInfoAsync(String params) {
        // Non-global key. This is the only info method here that takes a params string.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorageInfoAsync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfoAsync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Unlike getStorageInfo and getStorageInfoSync, this forwards a params string, so any
        // input it needs arrives through params.
        ISwanApiResult result = api.getStorageInfoAsync(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getStorageInfoSync() {
        // Non-global key again, for the sync info call.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorageInfoSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageInfoSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Sync info call on StorageApi. Its guard names end in "Sync", so it can be intercepted
        // apart from getStorageInfo.
        ISwanApiResult result = api.getStorageInfoSync();
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String getStorageSync(String params) {
        // Non-global key, reused by the sync getter.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.getStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Passes params unchanged to the sync getter on StorageApi.
        ISwanApiResult result = api.getStorageSync(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String removeGlobalStorage(String params) {
        // Global key. Removal acts through the same cached object that setGlobalStorage writes
        // through.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeGlobalStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The bridge name says "Global", but the delegate is removeStorage, called on the
        // SwanGlobalStorageApi instance.
        ISwanApiResult result = api.removeStorage(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String removeGlobalStorageSync(String params) {
        // Global key, for the sync removal.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeGlobalStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Sync removal on the global object. params is forwarded untouched.
        ISwanApiResult result = api.removeStorageSync(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String removeStorage(String params) {
        // Non-global key. Removal uses the same StorageApi instance that setStorage and getStorage
        // use.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Delegates removal to StorageApi. What params must contain is decided by that method, not
        // here.
        ISwanApiResult result = api.removeStorage(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String removeStorageSync(String params) {
        // Non-global key, for the sync removal.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/removeStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.removeStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Sync removal on StorageApi. A null result is returned as "".
        ISwanApiResult result = api.removeStorageSync(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setGlobalStorage(String params) {
        // Global key. setGlobalStorage may be the call that first creates the shared
        // global-storage object.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        // Checked before the write, so an intercepted call leaves storage unchanged.
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setGlobalStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // The write is delegated to setStorage on the global object, with params as received.
        ISwanApiResult result = api.setStorage(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setGlobalStorageSync(String params) {
        // Global key, for the sync write.
        Object obj = mApis.get("-804054859");
        SwanGlobalStorageApi api = (obj != null && obj instanceof SwanGlobalStorageApi) ? (SwanGlobalStorageApi) obj : null;
        if (api == null) {
            api = new SwanGlobalStorageApi(mSwanApiContext);
            mApis.put("-804054859", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setGlobalStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setGlobalStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Sync write on the global object. Only its result's JSON, or "", reaches JavaScript.
        ISwanApiResult result = api.setStorageSync(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setStorage(String params) {
        // Non-global key, for the StorageApi write.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setStorage");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        // Blocking here happens after the first guard passed but before the write, so a blocked
        // container's storage is left as it was.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorage")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Write delegated to StorageApi with params unchanged.
        ISwanApiResult result = api.setStorage(params);
        return result == null? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String setStorageSync(String params) {
        // Non-global key, for the last storage entry point.
        Object obj = mApis.get("130910081");
        StorageApi api = (obj != null && obj instanceof StorageApi) ? (StorageApi) obj : null;
        if (api == null) {
            api = new StorageApi(mSwanApiContext);
            mApis.put("130910081", api);
        }
        Pair<Boolean, ISwanApiResult> shouldInterceptApi = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/setStorageSync");
        if (shouldInterceptApi.first) {
            return shouldInterceptApi.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Storage.setStorageSync")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Sync write on StorageApi. As in every method here, a null result returns "" and any
        // other result returns its JSON string.
        ISwanApiResult result = api.setStorageSync(params);
        return result == null? "" : result.toJsonString();
    }
}
