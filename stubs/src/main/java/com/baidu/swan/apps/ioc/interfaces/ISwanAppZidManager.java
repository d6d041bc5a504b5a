// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanAppZidManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; the device zid from any process.
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;

public interface ISwanAppZidManager {
    String getZidAnyProcess(Context context);
}
