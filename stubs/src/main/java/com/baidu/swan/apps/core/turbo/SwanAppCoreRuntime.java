// Stand-in for com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The runtime's JS engine is absent here: a
// message to the program's JS reaches no one.
package com.baidu.swan.apps.core.turbo;

import com.baidu.swan.apps.event.message.SwanAppBaseMessage;

public final class SwanAppCoreRuntime {
    private static final SwanAppCoreRuntime INSTANCE = new SwanAppCoreRuntime();

    public long runtimeReadyTime;
    private final java.util.List<PrepareStatusCallback> mRuntimeCallbacks = new java.util.ArrayList<>();

    /** Told when the runtime is ready; with no JS engine it never is. */
    public interface PrepareStatusCallback {
        void onReady(SwanAppCoreRuntime runtime);
    }

    private SwanAppCoreRuntime() {
    }

    /** The JS engine is absent: it never gets ready. */
    public boolean isRuntimeReady() {
        return false;
    }

    /** The light frame's swan core script comes with the absent JS engine: none. */
    public String getLightFrameSwanJsPath() {
        return null;
    }

    public static SwanAppCoreRuntime getInstance() {
        return INSTANCE;
    }

    /** Prepares the app's pages in the JS engine, which is absent: nothing to prepare. */
    public void prepareSwanAppPage(com.baidu.swan.apps.launch.model.SwanAppLaunchInfo<?> launchInfo,
            com.baidu.swan.apps.install.SwanAppBundleHelper.SwanAppLoadInfo loadInfo, boolean fromLightFrame) {
    }

    public synchronized void addRuntimeCallback(PrepareStatusCallback callback) {
        mRuntimeCallbacks.add(callback);
    }

    public synchronized void removeRuntimeCallback(PrepareStatusCallback callback) {
        mRuntimeCallbacks.remove(callback);
    }

    public void sendJSMessage(SwanAppBaseMessage message) {
    }

    public void sendJSMessage(String webViewId, SwanAppBaseMessage message) {
    }

    /** The master script reports it has loaded; the runtime that pairs it with pages is absent. */
    public void onJSLoaded(boolean fromMaster) {
    }

    /** The JS engine is absent: nothing to preload. */
    public void preloadCoreRuntime(android.content.Intent intent) {
    }

    /** The slave web view of a page; no page runs, so none. */
    public com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager getWebViewManager(String slaveId) {
        return null;
    }

    /** Web mode is the absent runtime's: nothing is started. */
    public void startWebModeUrl() {
    }

    public void startWebModeUrl(String url) {
    }
}
