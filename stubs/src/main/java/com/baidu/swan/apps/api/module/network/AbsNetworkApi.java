// Stand-in for com.baidu.swan.apps.api.module.network.AbsNetworkApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the base of the network APIs.
package com.baidu.swan.apps.api.module.network;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;

public abstract class AbsNetworkApi extends SwanBaseApi {
    public AbsNetworkApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    @Override
    public String getApiModule() {
        return "Network";
    }
}
