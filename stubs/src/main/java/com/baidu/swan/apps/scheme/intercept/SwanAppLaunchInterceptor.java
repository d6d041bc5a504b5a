// Stand-in for com.baidu.swan.apps.scheme.intercept.SwanAppLaunchInterceptor of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. Launching a smart program needs the
// runtime's package manager and processes, which this build does not have, so a launch by scheme
// fails at once through the handler.
package com.baidu.swan.apps.scheme.intercept;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.swan.apps.env.launch.SwanLauncher;

public final class SwanAppLaunchInterceptor {
    private SwanAppLaunchInterceptor() {
    }

    public static void launchByScheme(SwanLauncher.EmbeddedAppLaunchHandler handler, UnitedSchemeEntity entity,
            CallbackHandler callbackHandler, String from) {
        if (!entity.isOnlyVerify()) {
            handler.onFail("swan runtime is not available in this host");
        }
    }
}
