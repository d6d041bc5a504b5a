// Stand-in for com.baidu.swan.apps.api.module.interaction.PullDownRefreshApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The page UI it works on belongs to
// the runtime's page container, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.interaction;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class PullDownRefreshApi extends SwanBaseApi {

    public PullDownRefreshApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult stopPullDownRefresh(String params) {
        return new SwanApiResult(1001, "stopPullDownRefresh is not supported by this host");
    }
}
