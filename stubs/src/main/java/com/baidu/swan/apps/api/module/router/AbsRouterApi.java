// Stand-in for com.baidu.swan.apps.api.module.router.AbsRouterApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the base of the "Router" module's APIs.
package com.baidu.swan.apps.api.module.router;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;

public abstract class AbsRouterApi extends SwanBaseApi {
    public AbsRouterApi(@NonNull ISwanApiContext context) {
        super(context);
    }
}
