/*
 * Supplies the network layer with its context, user agent, timeouts, cookie manager, identity
 * headers and interceptors. All three timeouts come from the current app's network config, which
 * getNetworkConfig looks up again on every call. That lookup yields null when no app is running or
 * the app has no network config. Identity headers are added only to URLs that URLConfig classifies
 * as smart-program URLs.
 */
package com.baidu.swan.apps.ioc.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.config.URLConfig;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.network.interceptor.SafeRedirectInterceptor;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.config.SwanAppCommonConfigData;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.ua.SwanAppUserAgent;
import com.baidu.swan.network.ISwanNetwork;
import com.baidu.swan.network.manager.SwanHttpManager;
import com.baidu.swan.uuid.SwanUUID;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

@Service
@Singleton
public class SwanNetworkImpl implements ISwanNetwork {

    private static final String TAG = "SwanNetworkImpl";
    public static final String CUID_HTTP_HEADER_KEY = "x-c2-id";

    @Override
    public Context getAppContext() {
        return AppRuntime.getAppContext();
    }

    @Override
    public String getUserAgent() {
        String sUserAgent = SwanAppNetworkUtils.getRequestUserAgent();
        // Falls back to the framework UA only when the request UA is empty and the default HTTP
        // manager allows a framework UA; otherwise the empty or null value is returned as it is.
        if (TextUtils.isEmpty(sUserAgent) && SwanHttpManager.getDefault().enableFrameworkUa()) {
            sUserAgent = SwanAppUserAgent.getSwanUA();
        }
        return sUserAgent;
    }

    @Override
    public boolean enableFrameworkUA() {
        // Reads the A/B switch with a default of true, so the framework UA stays enabled unless
        // the switch turns it off.
        return SwanAppRuntime.getSwanAppAbTestRuntime().getSwitch("bbasm_framework_request_with_ua", true);
    }

    @Override
    public int getConnectionTimeout() {
        // Connection, read and write timeouts all share the one request-timeout value from the
        // same config.
        return SwanAppCommonConfigData.NetworkConfig.readRequestTimeout(getNetworkConfig());
    }

    @Override
    public int getReadTimeout() {
        return SwanAppCommonConfigData.NetworkConfig.readRequestTimeout(getNetworkConfig());
    }

    @Override
    public int getWriteTimeout() {
        return SwanAppCommonConfigData.NetworkConfig.readRequestTimeout(getNetworkConfig());
    }

    @Override
    public CookieManager getCookieManager() {
        return SwanAppRuntime.getCookieRuntime().createCookieManager();
    }

    @Override
    public void addUserIdToHeader(String url, HttpRequestBuilder httpRequestBuilder) {
        if (URLConfig.isSmartProgramUrl(url)) {
            // Sets the UUID header first, so it stays on the request even if the device-identity
            // step below fails.
            httpRequestBuilder.setHeader("x-u-id", SwanUUID.of(AppRuntime.getAppContext()).getUUID());
            try {
                httpRequestBuilder.setHeader(CUID_HTTP_HEADER_KEY,
                        SwanAppRuntime.getSwanAppAccountRuntime().getDeviceIdentity(AppRuntime.getAppContext()));
            } catch (IllegalArgumentException e) {
                // Do nothing.
            }
        }
    }

    @Override
    public List<Interceptor> networkInterceptors() {
        // Builds a new list on each call that holds a single SafeRedirectInterceptor.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new SafeRedirectInterceptor());
        return interceptors;
    }

    @Override
    public boolean isDebug() {
        return SwanAppLibConfig.DEBUG;
    }

    /**
     * Returns null in two cases, when no SwanApp exists and when its config or network config is
     * missing, and logs each case only in debug builds.
     */
    private SwanAppCommonConfigData.NetworkConfig getNetworkConfig() {
        SwanApp app = SwanApp.getOrNull();
        if (app == null) {
            if (SwanAppLibConfig.DEBUG) {
                Log.e(TAG, "swanapp is null");
            }
            return null;
        }
        SwanAppConfigData configData = app.getConfig();
        if (configData == null || configData.mNetworkConfig == null) {
            if(SwanAppLibConfig.DEBUG) {
                Log.e(TAG, "config or mNetworkConfig is null");
            }
            return null;
        }
        return configData.mNetworkConfig;
    }
}
