// Stand-in for com.baidu.swan.apps.api.module.network.RequestApiUtils of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. An app's requests share one cancel tag; the
// Referer of its requests names the host app.
package com.baidu.swan.apps.api.module.network;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class RequestApiUtils {
    private RequestApiUtils() {
    }

    public static String buildRequestCancelTag(String appKey) {
        return "SwanAppRequest-" + appKey;
    }

    public static String getFixedHttpReferer() {
        return "https://" + AppRuntime.getAppContext().getPackageName() + "/";
    }
}
