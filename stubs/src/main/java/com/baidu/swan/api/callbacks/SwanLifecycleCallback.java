// Stand-in for com.baidu.swan.api.callbacks.SwanLifecycleCallback of Baidu's swan (smart program)
// host API (no registry serves it): called members only, the callback type a host registers; each
// event goes to the method its lifecycle names.
package com.baidu.swan.api.callbacks;

import com.baidu.swan.api.models.SwanAppLifecycleEvent;

public abstract class SwanLifecycleCallback implements ISwanLifecycleCallback {
    @Override
    public void onEvent(SwanAppLifecycleEvent event) {
        if ("onAppExit".equals(event.lifecycle)) {
            onAppExit(event);
        }
    }

    public void onAppExit(SwanAppLifecycleEvent event) {
    }
}
