// Stand-in for com.baidu.swan.network.config.SwanNetworkConfig of Baidu's swan network module (no
// registry serves it): called members only. What a smart program's request asks for.
package com.baidu.swan.network.config;

public class SwanNetworkConfig {
    public String method;
    public String url;
    /** Send the host's user agent. */
    public boolean isAddUa;
    /** Use the request timeout of swan requests. */
    public boolean setTimeout;
    /** The cancel tag the call carries. */
    public Object tag;
}
