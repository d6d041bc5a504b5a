// Stand-in for com.baidu.swan.apps.api.module.utils.GetAbilityDegradeTipsApi of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. What it does belongs to the smart program runtime, which this
// build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.api.module.utils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class GetAbilityDegradeTipsApi extends AbsUtilsApi {

    public GetAbilityDegradeTipsApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getAbilityDegradeTipsApi() {
        return new SwanApiResult(1001, "getAbilityDegradeTipsApi is not supported by this host");
    }
}
