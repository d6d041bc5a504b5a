// Stand-in for com.baidu.swan.apps.api.module.utils.LogApi of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. What it does belongs to the smart program runtime, which this
// build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.api.module.utils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class LogApi extends AbsUtilsApi {

    public LogApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult logToFile(String params) {
        return new SwanApiResult(1001, "logToFile is not supported by this host");
    }
}
