// Stand-in for com.baidu.swan.apps.api.module.system.AbsSystemApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the base of the "System" module's APIs.
package com.baidu.swan.apps.api.module.system;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;

public abstract class AbsSystemApi extends SwanBaseApi {
    public AbsSystemApi(@NonNull ISwanApiContext context) {
        super(context);
    }
}
