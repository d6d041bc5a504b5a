// Stand-in for com.baidu.swan.api.callbacks.ISwanLifecycleCallback of Baidu's swan (smart program)
// host API (no registry serves it): called members only, told of each lifecycle event of the app it
// was registered for.
package com.baidu.swan.api.callbacks;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

public interface ISwanLifecycleCallback {
    void onEvent(SwanAppLifecycleEvent event);
}
