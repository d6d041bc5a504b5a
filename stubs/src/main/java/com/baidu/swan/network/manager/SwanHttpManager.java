// Stand-in for com.baidu.swan.network.manager.SwanHttpManager of Baidu's swan network module (no
// registry serves it): called members only. The one OkHttp client of smart-program requests; applies
// a request's config (cancel tag, user agent) to its builder; every request has the swan timeout.
package com.baidu.swan.network.manager;

import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.swan.network.config.SwanNetworkConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class SwanHttpManager {
    private static final SwanHttpManager DEFAULT = new SwanHttpManager();
    private static final long TIMEOUT_SECONDS = 60;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    private SwanHttpManager() {
    }

    public static SwanHttpManager getDefault() {
        return DEFAULT;
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /** Whether requests may carry the framework user agent when they have none; on (no A/B switch here). */
    public boolean enableFrameworkUa() {
        return true;
    }

    public void setNetworkConfig(HttpRequestBuilder builder, SwanNetworkConfig config) {
        if (config.tag != null) {
            builder.tag(config.tag);
        }
        String agent = System.getProperty("http.agent");
        if (config.isAddUa && agent != null) {
            builder.setHeader("User-Agent", agent);
        }
    }
}
