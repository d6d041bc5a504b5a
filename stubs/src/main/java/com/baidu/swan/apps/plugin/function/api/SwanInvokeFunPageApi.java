// Stand-in for com.baidu.swan.apps.plugin.function.api.SwanInvokeFunPageApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The service behind it belongs to
// the Baidu host app, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.plugin.function.api;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class SwanInvokeFunPageApi extends SwanBaseApi {

    public SwanInvokeFunPageApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult invokePluginChooseAddress(String params) {
        return new SwanApiResult(1001, "invokePluginChooseAddress is not supported by this host");
    }

    public SwanApiResult invokePluginLoginAndGetUserInfo(String params) {
        return new SwanApiResult(1001, "invokePluginLoginAndGetUserInfo is not supported by this host");
    }

    public SwanApiResult invokePluginPayment(String params) {
        return new SwanApiResult(1001, "invokePluginPayment is not supported by this host");
    }
}
