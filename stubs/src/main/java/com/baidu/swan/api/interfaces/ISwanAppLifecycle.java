// Stand-in for com.baidu.swan.api.interfaces.ISwanAppLifecycle of Baidu's swan (smart program) host
// API (no registry serves it): called members only; the service through which the host follows
// the smart programs' lifecycle.
package com.baidu.swan.api.interfaces;

import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;

public interface ISwanAppLifecycle {
    void dispatchEvent(SwanAppLifecycleEvent event);

    void registerLifecycleCallback(String appId, SwanLifecycleCallback callback);

    void unregisterLifecycleCallback(String appId, SwanLifecycleCallback callback);

    boolean hasSwanProcessForeground();
}
