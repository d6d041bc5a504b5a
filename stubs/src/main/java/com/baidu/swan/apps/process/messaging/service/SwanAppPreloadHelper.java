// Stand-in for com.baidu.swan.apps.process.messaging.service.SwanAppPreloadHelper of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; starts the next smart-program
// process ahead of use. Those processes are the absent runtime's: nothing is started.
package com.baidu.swan.apps.process.messaging.service;

import android.content.Context;
import android.os.Bundle;

public final class SwanAppPreloadHelper {
    private SwanAppPreloadHelper() {
    }

    public static void startServiceForPreloadNext(Context context, Bundle extras) {
    }
}
