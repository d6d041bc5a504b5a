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
        } else if ("onCloseApp".equals(event.lifecycle)) {
            onCloseApp(event);
        } else if ("onHandleSwanExit".equals(event.lifecycle)) {
            onHandleSwanExit(event);
        } else if ("onNightModeChanged".equals(event.lifecycle)) {
            onNightModeChanged(event);
        } else if ("onTopPageActionBarColorChanged".equals(event.lifecycle)) {
            onTopPageActionBarColorChanged(event);
        }
    }

    public void onAppExit(SwanAppLifecycleEvent event) {
    }

    public void onCloseApp(SwanAppLifecycleEvent event) {
    }

    public void onHandleSwanExit(SwanAppLifecycleEvent event) {
    }

    public void onNightModeChanged(SwanAppLifecycleEvent event) {
    }

    public void onTopPageActionBarColorChanged(SwanAppLifecycleEvent event) {
    }
}
