package com.baidu.swan.apps.api;

import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.module.wifi.WifiApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.api.utils.SwanApiSafeUtils;
import com.baidu.swan.apps.core.master.isolation.MasterIsolationHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridge from the V8 JS engine to the Wi-Fi API: startWifi and stopWifi, as the swan/v8 scheme
 * descriptions name them ("_naSwan._naWifi.startWifi").
 */
@Keep
public class SwanApi$$WifiV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = false;
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();
    private ISwanApiContext mSwanApiContext;

    public SwanApi$$WifiV8Module(ISwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    @JavascriptInterface
    public String startWifi(String params) {
        Object o = mApis.get("578740347");
        WifiApi p;
        if (o != null && o instanceof WifiApi) {
            p = (WifiApi) o;
        } else {
            p = new WifiApi(this.mSwanApiContext);
            mApis.put("578740347", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/startWifi");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Wifi.startWifi")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.startWifi(params);
        return result == null ? "" : result.toJsonString();
    }

    @JavascriptInterface
    public String stopWifi(String params) {
        Object o = mApis.get("578740347");
        WifiApi p;
        if (o != null && o instanceof WifiApi) {
            p = (WifiApi) o;
        } else {
            p = new WifiApi(this.mSwanApiContext);
            mApis.put("578740347", p);
        }
        Pair<Boolean, ISwanApiResult> pair = SwanApiSafeUtils.shouldInterceptApi(p, "swanAPI/stopWifi");
        if (pair.first) {
            return pair.second.toJsonString();
        }
        if (MasterIsolationHelper.intercept(mSwanApiContext.getJSContainer(), "Wifi.stopWifi")) {
            return new SwanApiResult(1001, "illegal swanApp, intercept for preload/prefetch").toJsonString();
        }
        ISwanApiResult result = p.stopWifi(params);
        return result == null ? "" : result.toJsonString();
    }
}
