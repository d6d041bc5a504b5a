// Stand-in for com.baidu.swan.apps.runtime.SwanAppComponent of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A part of a running app (its storage, ...), made for that app.
package com.baidu.swan.apps.runtime;

public class SwanAppComponent extends SwanWrapper {
    private final SwanApp mApp;

    public SwanAppComponent(SwanApp app) {
        mApp = app;
    }

    public SwanApp getApp() {
        return mApp;
    }
}
