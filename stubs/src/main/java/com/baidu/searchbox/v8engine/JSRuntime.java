// Stand-in for com.baidu.searchbox.v8engine.JSRuntime of Baidu's V8 engine binding (no registry serves
// it): called members only; a script runtime: its id, its script thread, its timers and its end.
package com.baidu.searchbox.v8engine;

public interface JSRuntime {
    String getContainerId();

    boolean isWebView();

    boolean isDestroyed();

    void continueTimer();

    void suspendTimer();

    void runOnJSThreadDirectly(Runnable runnable);

    void postOnJSThread(Runnable runnable, long delayMs);

    void onJSLoaded();
}
