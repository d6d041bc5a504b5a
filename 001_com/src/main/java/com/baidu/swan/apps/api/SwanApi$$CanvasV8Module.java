/*
 * Exposes eight canvas operations to JavaScript, each forwarding its raw param string to one
 * CanvasApi object that is created lazily and cached in mApis. Every method first fetches or
 * creates that shared object. It then lets SwanApiSafeUtils veto the call by its slash path, lets
 * MasterIsolationHelper veto it by its dotted Canvas name against the current JS container, and
 * finally delegates to the CanvasApi method of the same name. measureTextSync is the one
 * exception: it forwards to measureText. Results return as JSON strings, and a null API result
 * becomes an empty string.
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
public class SwanApi$$CanvasV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    /**
     * Holds at most the one CanvasApi under its fixed key; because the map belongs to this
     * instance, a separate module instance, such as the Webview variant, builds its own CanvasApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    /**
     * Supplies the constructor argument for CanvasApi and the JS container for the isolation
     * check; nothing reads it until an exposed method runs.
     */
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$CanvasV8Module(ISwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String drawCanvas(String param) {
        Object api;
        api = mApis.get("582551707");
        // Lazy creation: the first canvas call finds no entry and stores a new CanvasApi. For
        // example, drawCanvas followed by getImageData creates the object once, and the second
        // call reuses it.
        if (api != null && api instanceof CanvasApi) {
            api = (CanvasApi) api;
        } else {
            api = new CanvasApi(mSwanApiContext);
            mApis.put("582551707", api);
        }
        // Canvas paths are flat under swanAPI/ with no module segment, unlike bookshelf paths;
        // when first is true, second holds the reply returned to JavaScript.
        Pair<Boolean, ISwanApiResult> result = SwanApiSafeUtils.shouldInterceptApi((CanvasApi) api, "swanAPI/drawCanvas");
        if (result.first) {
            return result.second.toJsonString();
        }
        // Runs only after the safety check passes; if it blocks, the fixed 1001 reply is returned
        // and CanvasApi is not called.
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Canvas.drawCanvas")){
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult apiResult = ((CanvasApi) api).drawCanvas(param);
        // Returns an empty string rather than JSON when drawCanvas yields null.
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * Follows the same order as drawCanvas: cache, safety check, isolation check, then
     * CanvasApi.getImageData.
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
     * insert goes through the same shared CanvasApi instance as every other method here, so it
     * needs no setup call beforehand.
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
     * The exposed name and both check names carry the Sync suffix, but the delegate is
     * CanvasApi.measureText; renaming either side means keeping the check strings in step.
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
        // The only method whose Java delegate name differs from the exposed name.
        ISwanApiResult apiResult = ((CanvasApi) api).measureText(param);
        return apiResult == null ? "" :apiResult.toJsonString();
    }

    /**
     * putImageData passes param through unchanged; decoding it is left to CanvasApi.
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
     * If the safety check intercepts, its result's JSON is returned even though the isolation
     * check is never consulted.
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
     * toTempFilePath's reply is whatever CanvasApi returns, serialized here to a JSON string.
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
     * update is the last exposed method; it uses the same key and check sequence, so all eight
     * share one cached CanvasApi.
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
