// Stand-in for com.baidu.swan.apps.api.module.router.RelaunchApi of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. The pages it moves between belong to the runtime's
// page manager, which this build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.api.module.router;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class RelaunchApi extends AbsRouterApi {

    public RelaunchApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult reLaunch(String params) {
        return new SwanApiResult(1001, "reLaunch is not supported by this host");
    }
}
