// Stand-in for com.baidu.swan.game.ad.utils.NetworkUtils of Baidu's swan game ad SDK (no registry
// serves it): called members only. The network's class: "wifi", "mobile" or "none".
package com.baidu.swan.game.ad.utils;

import com.baidu.swan.utils.DeviceInfoUtils;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static String getNetworkClass() {
        return DeviceInfoUtils.getNetworkInfo();
    }
}
