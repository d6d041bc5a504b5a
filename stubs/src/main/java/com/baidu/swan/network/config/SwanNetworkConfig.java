// Stand-in for com.baidu.swan.network.config.SwanNetworkConfig of Baidu's swan network module (no
// registry serves it): called members only. What a smart program's request asks for.
package com.baidu.swan.network.config;

import com.baidu.searchbox.http.callback.ResponseCallback;

public class SwanNetworkConfig {
    public String method;
    public String url;
    /** Send the host's user agent. */
    public boolean isAddUa;
    /** Use the request timeout of swan requests. */
    public boolean setTimeout;
    /** Send the host's cookies for the URL. */
    public boolean isAddCookie;
    /** The cancel tag the call carries. */
    public Object tag;
    /** Gets the answer of a request the manager runs. */
    public ResponseCallback<?> responseCallback;

    public SwanNetworkConfig() {
    }

    public SwanNetworkConfig(String url, ResponseCallback<?> responseCallback) {
        this.url = url;
        this.responseCallback = responseCallback;
    }
}
