// Stand-in for com.baidu.swan.apps.api.utils.SwanApiSafeUtils of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The host's list of banned APIs is part of
// the absent runtime; this build has none, so no API is banned.
package com.baidu.swan.apps.api.utils;

import android.util.Pair;

import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public final class SwanApiSafeUtils {
    private SwanApiSafeUtils() {
    }

    public static Pair<Boolean, ISwanApiResult> shouldInterceptApi(SwanBaseApi api, String whitelistName) {
        return new Pair<>(false, null);
    }
}
