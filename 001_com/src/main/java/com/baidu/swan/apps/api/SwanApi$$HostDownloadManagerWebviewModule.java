/*
 * Exposes the same five host download-manager calls to a JavaScript bridge, each routed to a
 * single lazily created HostDownloadManagerApi and answered with a JSON string. Each call
 * retrieves or builds the API object from a map owned by this instance, lets SwanApiSafeUtils
 * intercept by swanAPI name, then lets MasterIsolationHelper reject the current JS container with
 * a 1001 result, and only then delegates. Instances of this class and of the V8 module keep
 * separate maps, so they never share API objects.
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
public class SwanApi$$HostDownloadManagerWebviewModule {
    /**
     * API objects keyed by string; all five methods look up one key, so one HostDownloadManagerApi
     * serves every call on this instance. The concurrent map tolerates bridge calls arriving on
     * different threads.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Assigned only in the constructor; it is passed to the API object when created and asked for
     * the JS container on each call.
     */
    private ISwanApiContext mSwanApiContext;

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;

    public SwanApi$$HostDownloadManagerWebviewModule(ISwanApiContext context) {
        this.mSwanApiContext = context;
    }

    @JavascriptInterface
    public String download(String param) {
        // The same key appears in all five methods, so the first call to arrive creates the object
        // and the rest reuse it.
        String key = "-170124576";
        Object obj = mApis.get(key);
        HostDownloadManagerApi api;
        // When the map has no entry, get returns null, instanceof fails, and a new object is built
        // and stored.
        if (obj instanceof HostDownloadManagerApi) {
            api = (HostDownloadManagerApi) obj;
        } else {
            api = new HostDownloadManagerApi(mSwanApiContext);
            mApis.put(key, api);
        }

        // If the pair's first element is true, its second element is the result to return, and the
        // download is not attempted.
        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/download");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        // Evaluated only after the safe-utils check lets the call through; a rejected container
        // yields code 1001 with the fixed message, and api.download is skipped.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "HostDownloadManager.download")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = api.download(param);
        // Null from the API is turned into an empty string so JavaScript always receives a String.
        return result == null ? "" : result.toJsonString();
    }

    /**
     * No parameter is taken; the checks use "swanAPI/openDownloadCenter" and
     * "HostDownloadManager.openDownloadCenter".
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
     * Follows the download sequence, forwarding param unchanged to api.openFile after both checks
     * pass.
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
     * The safe-utils name "swanAPI/query" carries no module prefix, whereas the isolation name is
     * "HostDownloadManager.query".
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

    /**
     * shareFile alone is checked under a path containing "hostDownload/"; its isolation name still
     * uses the "HostDownloadManager." form.
     */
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

        Pair pair = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/hostDownload/shareFile");
        if ((Boolean) pair.first) {
            return ((ISwanApiResult) pair.second).toJsonString();
        }

        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "HostDownloadManager.shareFile")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        // Only reached when neither check intercepted the call.
        ISwanApiResult result = api.shareFile(param);
        return result == null ? "" : result.toJsonString();
    }
}
