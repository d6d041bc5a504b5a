// Stand-in for com.baidu.swan.apps.api.module.location.GetLocationApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The service behind it belongs to
// the Baidu host app, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.location;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class GetLocationApi extends SwanBaseApi {

    public GetLocationApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getLocation(String params) {
        return new SwanApiResult(1001, "getLocation is not supported by this host");
    }

    public SwanApiResult startLocationUpdate(String params) {
        return new SwanApiResult(1001, "startLocationUpdate is not supported by this host");
    }

    public SwanApiResult stopLocationUpdate() {
        return new SwanApiResult(1001, "stopLocationUpdate is not supported by this host");
    }
}
