// Stand-in for com.baidu.swan.apps.api.module.utils.SystemInfoApi of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. What it does belongs to the smart program runtime, which this
// build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.api.module.utils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class SystemInfoApi extends AbsUtilsApi {

    public SystemInfoApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getCommonSysInfoSync() {
        return new SwanApiResult(1001, "getCommonSysInfoSync is not supported by this host");
    }

    public SwanApiResult getSystemInfo() {
        return new SwanApiResult(1001, "getSystemInfo is not supported by this host");
    }

    public SwanApiResult getSystemInfoAsync(String params) {
        return new SwanApiResult(1001, "getSystemInfoAsync is not supported by this host");
    }

    public SwanApiResult getSystemInfoSync() {
        return new SwanApiResult(1001, "getSystemInfoSync is not supported by this host");
    }
}
