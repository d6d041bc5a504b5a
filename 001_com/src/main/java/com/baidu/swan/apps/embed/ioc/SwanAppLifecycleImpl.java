/*
 * Exposes swan app lifecycle event dispatch and per-app callback registration as a singleton
 * service. Both are delegated to one SwanLifecycleEventDispatcher that this class owns. It also
 * reports whether a swan process is in the foreground.
 */
package com.baidu.swan.apps.embed.ioc;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.interfaces.ISwanAppLifecycle;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.embed.ioc.event.SwanLifecycleEventDispatcher;
import com.baidu.swan.apps.process.lifecycle.MainProcessLifecycleObserver;

@Service
@Singleton
public class SwanAppLifecycleImpl implements ISwanAppLifecycle {
    /**
     * Registration and dispatch share this one dispatcher, so a callback registered here gets
     * every valid event later dispatched here for the same appId.
     */
    private SwanLifecycleEventDispatcher mEventDispatcher = new SwanLifecycleEventDispatcher();

    @Override // com.baidu.swan.api.interfaces.ISwanAppLifecycle
    public void dispatchEvent(SwanAppLifecycleEvent event) {
        this.mEventDispatcher.dispatchEvent(event);
    }

    @Override // com.baidu.swan.api.interfaces.ISwanAppLifecycle
    public void registerLifecycleCallback(String appId, SwanLifecycleCallback callback) {
        this.mEventDispatcher.registerLifecycleCallback(appId, callback);
    }

    @Override // com.baidu.swan.api.interfaces.ISwanAppLifecycle
    public void unregisterLifecycleCallback(String appId, SwanLifecycleCallback callback) {
        this.mEventDispatcher.unregisterLifecycleCallback(appId, callback);
    }

    @Override // com.baidu.swan.api.interfaces.ISwanAppLifecycle
    public boolean hasSwanProcessForeground() {
        // Outside the main process the answer is always false; MainProcessLifecycleObserver is
        // consulted only in the main process.
        if (!ProcessUtils.isMainProcess()) {
            return false;
        }
        return MainProcessLifecycleObserver.hasSwanProcessForeground();
    }
}
