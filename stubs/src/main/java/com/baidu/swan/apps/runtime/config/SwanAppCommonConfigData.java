// Stand-in for com.baidu.swan.apps.runtime.config.SwanAppCommonConfigData of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; an app's network settings: its
// request timeout (ms), the swan default of 60 s when the app sets none.
package com.baidu.swan.apps.runtime.config;

public class SwanAppCommonConfigData {

    public static class NetworkConfig {
        public static final int DEFAULT_REQUEST_TIMEOUT = 60 * 1000;
        public int requestTimeout;

        public static int readRequestTimeout(NetworkConfig config) {
            return config == null || config.requestTimeout <= 0 ? DEFAULT_REQUEST_TIMEOUT : config.requestTimeout;
        }
    }
}
