/*
 * Exposes the same eight canvas operations to JavaScript as CanvasV8Module, using identical cache
 * key, check strings and delegates, but as a separate class with its own mApis and context. Each
 * call gets or lazily creates one CanvasApi, returns early with the SwanApiSafeUtils result if
 * that check intercepts, returns a 1001 result if MasterIsolationHelper blocks the container, and
 * otherwise returns the CanvasApi result as JSON. A null result becomes an empty string.
 * measureTextSync forwards to measureText.
 */
package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.canvas.CanvasApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$CanvasWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * The key matches the one in CanvasV8Module, but this map is per instance, so objects from
     * that module are never found here.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Given at construction and used both to build CanvasApi and to look up the container for
     * isolation checks.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$CanvasWebviewModule(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Invoked from WebView script; the three early exits mean CanvasApi.drawCanvas runs only when
     * neither check blocks.
     */
    @JavascriptInterface
    public String drawCanvas(String param) {
        Object api;
        api = mApis.get("582551707");
        // A miss, whether the entry is absent or of the wrong type, creates and stores a fresh
        // CanvasApi that later calls of any method reuse.
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        // The slash path names the API for the safety check; a true first value ends the call with
        // second's JSON.
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/drawCanvas");
        if (result.first) {
            return result.second.toJsonString();
        }
        // The dotted Canvas.method form is what the isolation check expects; blocked calls get
        // code 1001 with the preload/prefetch message.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.drawCanvas")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).drawCanvas(param);
        // Maps a null drawCanvas result to an empty string.
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * getImageData shares the cached CanvasApi, so the first call of any method creates it.
     */
    @JavascriptInterface
    public String getImageData(String param) {
        Object api;
        api = mApis.get("582551707");
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/getImageData");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.getImageData")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).getImageData(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * insert runs the safety check, then the isolation check, then CanvasApi.insert.
     */
    @JavascriptInterface
    public String insert(String param) {
        Object api;
        api = mApis.get("582551707");
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/insert");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.insert")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).insert(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * Exposed and checked as measureTextSync, but it calls CanvasApi.measureText.
     */
    @JavascriptInterface
    public String measureTextSync(String param) {
        Object api;
        api = mApis.get("582551707");
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/measureTextSync");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.measureTextSync")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).measureText(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * putImageData hands param to CanvasApi without inspecting it.
     */
    @JavascriptInterface
    public String putImageData(String param) {
        Object api;
        api = mApis.get("582551707");
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/putImageData");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.putImageData")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).putImageData(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * remove returns JSON from whichever step ends the call, or an empty string for a null API
     * result.
     */
    @JavascriptInterface
    public String remove(String param) {
        Object api;
        api = mApis.get("582551707");
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/remove");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.remove")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).remove(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * toTempFilePath follows the same guard order; neither guard reads param.
     */
    @JavascriptInterface
    public String toTempFilePath(String param) {
        Object api;
        api = mApis.get("582551707");
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/toTempFilePath");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.toTempFilePath")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).toTempFilePath(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * update shares the same single CanvasApi and the same check sequence as the other seven
     * methods.
     */
    @JavascriptInterface
    public String update(String param) {
        Object api;
        api = mApis.get("582551707");
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/update");
        if (result.first) {
            return result.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.update")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).update(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }
}
