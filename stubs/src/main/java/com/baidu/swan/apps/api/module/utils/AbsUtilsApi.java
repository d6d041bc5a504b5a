// Stand-in for com.baidu.swan.apps.api.module.utils.AbsUtilsApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the base of the "Utils" module's APIs.
package com.baidu.swan.apps.api.module.utils;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;

public abstract class AbsUtilsApi extends SwanBaseApi {
    public AbsUtilsApi(@NonNull ISwanApiContext context) {
        super(context);
    }
}
