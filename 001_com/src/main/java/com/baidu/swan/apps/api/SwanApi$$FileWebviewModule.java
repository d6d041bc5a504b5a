/*
 * Exposes shareFile to JavaScript, delegating to a FileApi that this instance creates on first use
 * and keeps in its own map. Before delegating, the call goes through
 * SwanApiSafeUtils.shouldInterceptApi and MasterIsolationHelper.intercept in that order, returning
 * the first interception's JSON. Otherwise the FileApi result is returned as JSON, or "" if it is
 * null.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.file.FileApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$FileWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Per-instance cache with a type check on each read.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FileWebviewModule(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String shareFile(String params) {
        FileApi api;
        // A missing entry, or one of another type, leads to a new FileApi being created and
        // stored.
        Object clzObj = mApis.get("-2057135077");
        if (clzObj != null && clzObj instanceof FileApi) {
             api = (FileApi) clzObj;

        } else {
            api = new FileApi(mSwanApiContext);
            mApis.put("-2057135077", api);
        }
        // The handler already exists at this point even if the call is intercepted.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/shareFile");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "File.shareFile"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.shareFile(params);
        // Returns "" when the handler gives null.
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
}
