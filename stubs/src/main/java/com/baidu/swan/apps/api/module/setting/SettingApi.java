// Stand-in for com.baidu.swan.apps.api.module.setting.SettingApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The service behind it belongs to the Baidu
// host app, which this build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.api.module.setting;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class SettingApi extends SwanBaseApi {

    public SettingApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getAppInfoSync() {
        return new SwanApiResult(1001, "getAppInfoSync is not supported by this host");
    }

    public SwanApiResult getSetting(String params) {
        return new SwanApiResult(1001, "getSetting is not supported by this host");
    }

    public SwanApiResult getSlaveIdSync() {
        return new SwanApiResult(1001, "getSlaveIdSync is not supported by this host");
    }

    public SwanApiResult getSwanId(String params) {
        return new SwanApiResult(1001, "getSwanId is not supported by this host");
    }

    public SwanApiResult getUserInfo(String params) {
        return new SwanApiResult(1001, "getUserInfo is not supported by this host");
    }
}
