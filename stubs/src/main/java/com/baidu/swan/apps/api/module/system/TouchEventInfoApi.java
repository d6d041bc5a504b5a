// Stand-in for com.baidu.swan.apps.api.module.system.TouchEventInfoApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Whether the page asked for its touch events; the renderer\n// that would feed them is absent, so none are sent.
package com.baidu.swan.apps.api.module.system;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class TouchEventInfoApi extends AbsSystemApi {
    private static volatile boolean sListening;

    public TouchEventInfoApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult startTouchEventListener() {
        sListening = true;
        return new SwanApiResult(0);
    }

    public SwanApiResult stopTouchEventListener() {
        sListening = false;
        return new SwanApiResult(0);
    }
}
