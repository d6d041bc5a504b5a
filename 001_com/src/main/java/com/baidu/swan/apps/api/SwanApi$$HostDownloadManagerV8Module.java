/*
 * Bridges five host download-manager calls from JavaScript to one lazily created
 * HostDownloadManagerApi and returns each result as a JSON string. Every call runs the same
 * sequence: fetch or create the API object from a per-instance map, ask SwanApiSafeUtils whether
 * the named swanAPI call must be intercepted, then ask MasterIsolationHelper whether the current
 * JS container must be blocked, and only then invoke the real method. The checks short-circuit in
 * that order, so a safe-utils interception takes precedence over the isolation error.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.file.HostDownloadManagerApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$HostDownloadManagerV8Module {
    /**
     * Holds API objects by string key, and all five methods here use the same key, so they share
     * one HostDownloadManagerApi per module instance. ConcurrentHashMap lets bridge calls on
     * different threads read and write it without external locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Set once in the constructor; it is handed to the API object on creation and queried for the
     * JS container on every call.
     */
    private ISwanApiContext mSwanApiContext;

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    public SwanApi$$HostDownloadManagerV8Module(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    @JavascriptInterface
    public String download(String param) {
        // Every method in this class uses this same key, so whichever call runs first creates the
        // instance and later calls reuse it.
        String key = "-170124576";
        Object obj = mApis.get(key);
        HostDownloadManagerApi api;
        // A missing entry also lands in the else branch, because get returns null and null fails
        // instanceof; the new object is then stored for later calls.
        if (obj instanceof HostDownloadManagerApi) {
            api = (HostDownloadManagerApi) obj;
        } else {
            api = new HostDownloadManagerApi(mSwanApiContext);
            mApis.put(key, api);
        }

        // The pair's first element says whether to block the call; when it is true, the second
        // element is a ready-made result that is returned to JavaScript instead of running the
        // API.
        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/download");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        // This runs only after the safe-utils check has passed; if the container is rejected for
        // the "HostDownloadManager.download" name, a code 1001 result is returned and api.download
        // is never reached.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "HostDownloadManager.download")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.download(param);
        // A null result becomes an empty string, so the bridge always hands JavaScript a non-null
        // String.
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Takes no argument from JavaScript but otherwise follows the same fetch, check and delegate
     * sequence, under the "swanAPI/openDownloadCenter" name.
     */
    @JavascriptInterface
    public String openDownloadCenter() {
        String key = "-170124576";
        Object obj = mApis.get(key);
        HostDownloadManagerApi api;
        if (obj instanceof HostDownloadManagerApi) {
            api = (HostDownloadManagerApi) obj;
        } else {
            api = new HostDownloadManagerApi(mSwanApiContext);
            mApis.put(key, api);
        }

        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openDownloadCenter");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "HostDownloadManager.openDownloadCenter")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.openDownloadCenter();
        return result == null ? "" : result.toJsonString();
    }

    /**
     * Same sequence as download; param is passed unchanged to api.openFile once both checks pass.
     */
    @JavascriptInterface
    public String openFile(String param) {
        String key = "-170124576";
        Object obj = mApis.get(key);
        HostDownloadManagerApi api;
        if (obj instanceof HostDownloadManagerApi) {
            api = (HostDownloadManagerApi) obj;
        } else {
            api = new HostDownloadManagerApi(mSwanApiContext);
            mApis.put(key, api);
        }

        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/openFile");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "HostDownloadManager.openFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.openFile(param);
        return result == null ? "" : result.toJsonString();
    }

    /**
     * The safe-utils name is "swanAPI/query" with no module prefix, while the isolation check
     * still uses "HostDownloadManager.query".
     */
    @JavascriptInterface
    public String query(String param) {
        String key = "-170124576";
        Object obj = mApis.get(key);
        HostDownloadManagerApi api;
        if (obj instanceof HostDownloadManagerApi) {
            api = (HostDownloadManagerApi) obj;
        } else {
            api = new HostDownloadManagerApi(mSwanApiContext);
            mApis.put(key, api);
        }

        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/query");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "HostDownloadManager.query")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.query(param);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String shareFile(String param) {
        String key = "-170124576";
        Object obj = mApis.get(key);
        HostDownloadManagerApi api;
        if (obj instanceof HostDownloadManagerApi) {
            api = (HostDownloadManagerApi) obj;
        } else {
            api = new HostDownloadManagerApi(mSwanApiContext);
            mApis.put(key, api);
        }

        // Unlike the other four methods, shareFile is checked under a path containing
        // "hostDownload/"; the isolation name keeps the "HostDownloadManager." form.
        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hostDownload/shareFile");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "HostDownloadManager.shareFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Reached only when neither check intercepted; param goes to the API unchanged.
        ISwanApiResult result = api.shareFile(param);
        return result == null ? "" : result.toJsonString();
    }
}
