// Stand-in for com.baidu.swan.apps.runtime.SwanContext of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the host of the running app.
package com.baidu.swan.apps.runtime;

public interface SwanContext {
    boolean hasAppOccupied();

    SwanApp getApp();

    void bindActivity(android.app.Activity activity);

    void bindSwanFrameContainer(com.baidu.swan.apps.framework.ISwanFrameContainer container);
}
