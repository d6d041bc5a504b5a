// Stand-in for com.baidu.swan.apps.core.prefetch.image.debug.ISwanHybridDebug of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the hybrid interception
// logs follow the runtime's debug switch.
package com.baidu.swan.apps.core.prefetch.image.debug;

import com.baidu.swan.apps.SwanAppLibConfig;

public interface ISwanHybridDebug {
    boolean DEBUG = SwanAppLibConfig.DEBUG;
}
