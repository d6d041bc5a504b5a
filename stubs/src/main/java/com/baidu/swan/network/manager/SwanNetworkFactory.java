// Stand-in for com.baidu.swan.network.manager.SwanNetworkFactory of Baidu's swan network module (no
// registry serves it): called members only. A request builder for a config's method and url on the
// swan client.
package com.baidu.swan.network.manager;

import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.swan.network.config.SwanNetworkConfig;

public final class SwanNetworkFactory {
    private SwanNetworkFactory() {
    }

    public static HttpRequestBuilder getSwanRequestBuilder(SwanNetworkConfig config) {
        return new HttpRequestBuilder(SwanHttpManager.getDefault().getOkHttpClient())
                .url(config.url).method(config.method == null ? "GET" : config.method, null);
    }
}
