// Stand-in for com.baidu.swan.apps.map.model.SwanBuiltinApi of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. What it does belongs to the smart program runtime, which this
// build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.map.model;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class SwanBuiltinApi extends SwanBaseApi {

    public SwanBuiltinApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult closeBuiltinPage() {
        return new SwanApiResult(1001, "closeBuiltinPage is not supported by this host");
    }

    public SwanApiResult openBuiltinPage(String params) {
        return new SwanApiResult(1001, "openBuiltinPage is not supported by this host");
    }
}
