// Stand-in for com.baidu.swan.network.ISwanNetwork of Baidu's swan network module (no registry serves
// it): called members only; what the host hands the shared HTTP layer (SwanNetworkImpl implements it).
package com.baidu.swan.network;

import android.content.Context;

import com.baidu.searchbox.http.cookie.CookieManager;
import com.baidu.searchbox.http.request.HttpRequestBuilder;

import java.util.List;

import okhttp3.Interceptor;

public interface ISwanNetwork {
    Context getAppContext();

    String getUserAgent();

    boolean enableFrameworkUA();

    int getConnectionTimeout();

    int getReadTimeout();

    int getWriteTimeout();

    CookieManager getCookieManager();

    void addUserIdToHeader(String url, HttpRequestBuilder httpRequestBuilder);

    List<Interceptor> networkInterceptors();

    boolean isDebug();
}
