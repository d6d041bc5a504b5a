// Stand-in for com.baidu.swan.apps.api.module.network.CallServiceApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Calls go to Baidu's cloud functions, which
// this build has no address for: each well-formed call fails (1001).
package com.baidu.swan.apps.api.module.network;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class CallServiceApi extends AbsNetworkApi {
    public CallServiceApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult callService(String params) {
        SwanApiResult parsed = parseJson(params).first;
        return parsed.isSuccess() ? new SwanApiResult(1001, "cloud service unavailable") : parsed;
    }
}
