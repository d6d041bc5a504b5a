// Stand-in for com.baidu.swan.apps.network.SwanGetNetworkQuality of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The network's state for statistics: 0 when
// connected, -1 when not (the runtime's quality probe is absent).
package com.baidu.swan.apps.network;

import com.baidu.searchbox.common.runtime.AppRuntime;

public final class SwanGetNetworkQuality {
    private SwanGetNetworkQuality() {
    }

    public static int getNetStatus() {
        return SwanAppNetworkUtils.isNetworkConnected(AppRuntime.getAppContext()) ? 0 : -1;
    }
}
