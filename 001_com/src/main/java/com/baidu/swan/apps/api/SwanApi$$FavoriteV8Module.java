/*
 * Bridges two favorite calls from JavaScript to two different handlers, FavorStatusApi and
 * ShowFavoriteGuideApi, each created on first use and cached in mApis under its own string key.
 * Each call checks SwanApiSafeUtils.shouldInterceptApi with its API path and then
 * MasterIsolationHelper.intercept with the JS container; either one can answer with JSON and skip
 * the handler. Otherwise the handler result is returned as JSON, or "" when it is null.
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
public class SwanApi$$FavoriteV8Module {

    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Holds one handler per key; the two keys here map to two unrelated handler types.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    private ISwanApiContext mSwanApiContext;

    public SwanApi$$FavoriteV8Module(ISwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    @JavascriptInterface
    public String getFavorStatus(String params) {
        FavorStatusApi api;
        // The entry is used only when it is a FavorStatusApi; anything else under this key is
        // overwritten by a new one.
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
        // The exposed name is getFavorStatus, but the call delegates to the handler's
        // getFollowStatus.
        ISwanApiResult apiResult = api.getFollowStatus(params);
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
    @JavascriptInterface
    public String showFavoriteGuide(String params) {
        ShowFavoriteGuideApi api;
        // A separate key from getFavorStatus, so this method caches its own ShowFavoriteGuideApi.
        Object clzObj = mApis.get("269275578");
        if (clzObj != null && clzObj instanceof ShowFavoriteGuideApi) {
             api = (ShowFavoriteGuideApi) clzObj;

        } else {
            api = new ShowFavoriteGuideApi(mSwanApiContext);
            mApis.put("269275578", api);
        }
        // The path check precedes the container check, so its result is the one returned when both
        // would intercept.
        Pair<Boolean, ISwanApiResult> interceptRet = SwanApiSafeUtils.shouldInterceptApi(api, "swanAPI/showFavoriteGuide");
        if (interceptRet.first) {
            return interceptRet.second.toJsonString();
        }
        if(MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Favorite.showFavoriteGuide"))
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        ISwanApiResult apiResult = api.showFavoriteGuide(params);
        return apiResult == null ? "" : apiResult.toJsonString();
    }
    
}
