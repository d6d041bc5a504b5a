// Stand-in for com.baidu.swan.apps.runtime.config.SwanAppConfigData of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the app.json permission descriptions
// (scope name to its fields, such as "desc") and its network settings.
package com.baidu.swan.apps.runtime.config;

import java.util.HashMap;
import java.util.Map;

public class SwanAppConfigData {
    public PermissionConfig mPermissionConfig;
    public SwanAppCommonConfigData.NetworkConfig mNetworkConfig;

    public static class PermissionConfig {
        public final Map<String, Map<String, String>> permission = new HashMap<>();
    }
    public WindowConfig mWindowConfig;

    /** The app.json page list is read by the absent runtime: no first page is known. */
    public String getFirstPageUrl() {
        return null;
    }
}
