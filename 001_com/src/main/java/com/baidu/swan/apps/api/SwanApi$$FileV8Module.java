/*
 * Exposes shareFile to JavaScript through a FileApi cached in mApis and created on the first call.
 * The call passes SwanApiSafeUtils.shouldInterceptApi and then MasterIsolationHelper.intercept
 * before the handler runs; either gate can answer with its own JSON. A null handler result is
 * returned as "".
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
public class SwanApi$$FileV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Handler cache; with a single method it holds at most one entry.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FileV8Module(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String shareFile(String params) {
        FileApi api;
        // Reused when a FileApi is already stored; otherwise a new one replaces the entry.
        Object clzObj = mApis.get("-2057135077");
        if (clzObj != null && clzObj instanceof FileApi) {
             api = (FileApi) clzObj;

        } else {
            api = new FileApi(mSwanApiContext);
            mApis.put("-2057135077", api);
        }
        // Runs first, so its answer takes precedence over the isolation check.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/shareFile");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "File.shareFile"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.shareFile(params);
        // Empty string for a null result.
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
}
