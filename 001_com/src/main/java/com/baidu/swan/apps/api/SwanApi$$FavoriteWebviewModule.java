/*
 * Exposes getFavorStatus and showFavoriteGuide to JavaScript, each backed by its own handler type
 * cached in this instance's mApis under a distinct string key and built lazily from the shared
 * ISwanApiContext. Calls go through SwanApiSafeUtils.shouldInterceptApi and then
 * MasterIsolationHelper.intercept, returning the first interception's JSON if either fires. Only
 * after both pass is the handler invoked, with a null result sent back as "".
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.favorite.FavorStatusApi;
import com.baidu.swan.apps.api.module.favorite.ShowFavoriteGuideApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$FavoriteWebviewModule {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Cache local to this instance; each read verifies the value's type before casting.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FavoriteWebviewModule(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String getFavorStatus(String params) {
        FavorStatusApi api;
        // Looked up again on every call; a new FavorStatusApi is stored only when none of that
        // type is present.
        Object clzObj = mApis.get("-1225406515");
        if (clzObj != null && clzObj instanceof FavorStatusApi) {
             api = (FavorStatusApi) clzObj;

        } else {
            api = new FavorStatusApi(mSwanApiContext);
            mApis.put("-1225406515", api);
        }
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/getFavorStatus");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Favorite.getFavorStatus"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        // Delegates to getFollowStatus on the handler, not to a method named after the exposed
        // call.
        ISwanApiResult apiResult = api.getFollowStatus(params);
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
    @JavascriptInterface
    public String showFavoriteGuide(String params) {
        ShowFavoriteGuideApi api;
        // This key is independent of the status handler's key, so the two methods never share an
        // object.
        Object clzObj = mApis.get("269275578");
        if (clzObj != null && clzObj instanceof ShowFavoriteGuideApi) {
             api = (ShowFavoriteGuideApi) clzObj;

        } else {
            api = new ShowFavoriteGuideApi(mSwanApiContext);
            mApis.put("269275578", api);
        }
        // If this returns true, its second element supplies the JSON, and the isolation check
        // never runs.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showFavoriteGuide");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Favorite.showFavoriteGuide"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.showFavoriteGuide(params);
        // A null result yields "".
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
}
