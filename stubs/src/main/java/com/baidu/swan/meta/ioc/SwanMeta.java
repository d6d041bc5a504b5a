// Stand-in for com.baidu.swan.meta.ioc.SwanMeta of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. The search header message describes the running smart program;
// the runtime that runs one is absent from this build, so there is none to describe.
package com.baidu.swan.meta.ioc;

import com.baidu.swan.apps.runtime.Swan;

public final class SwanMeta {
    private SwanMeta() {
    }

    public static String getSwanSearchMsg(Swan swan) {
        return null;
    }
}
