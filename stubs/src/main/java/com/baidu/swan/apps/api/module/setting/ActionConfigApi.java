// Stand-in for com.baidu.swan.apps.api.module.setting.ActionConfigApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The service behind it belongs to
// the Baidu host app, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.setting;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class ActionConfigApi extends SwanBaseApi {

    public ActionConfigApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult isAllowedAdOpenAppSync() {
        return new SwanApiResult(1001, "isAllowedAdOpenAppSync is not supported by this host");
    }
}
