// Stand-in for com.baidu.swan.apps.api.module.favorite.FavorStatusApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The service behind it belongs to
// the Baidu host app, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.favorite;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class FavorStatusApi extends SwanBaseApi {

    public FavorStatusApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getFollowStatus(String params) {
        return new SwanApiResult(1001, "getFollowStatus is not supported by this host");
    }
}
