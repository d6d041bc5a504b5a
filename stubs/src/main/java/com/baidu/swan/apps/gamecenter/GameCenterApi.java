// Stand-in for com.baidu.swan.apps.gamecenter.GameCenterApi of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. The service behind it belongs to the Baidu host
// app, which this build does not have, so each call answers that it is not supported.
package com.baidu.swan.apps.gamecenter;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class GameCenterApi extends SwanBaseApi {

    public GameCenterApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult postGameCenterMessage(String params) {
        return new SwanApiResult(1001, "postGameCenterMessage is not supported by this host");
    }

    public SwanApiResult postGameCenterMessageSync(String params) {
        return new SwanApiResult(1001, "postGameCenterMessageSync is not supported by this host");
    }
}
