// Stand-in for com.baidu.swan.apps.web.SwanWebModeController of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the web view of an app started in web mode. Web mode
// is the absent runtime's, so there is no such web view.
package com.baidu.swan.apps.web;

public final class SwanWebModeController {
    private static final SwanWebModeController INSTANCE = new SwanWebModeController();

    private SwanWebModeController() {
    }

    public static SwanWebModeController getInstance() {
        return INSTANCE;
    }

    public String getWebViewId() {
        return null;
    }

    public void setWarm(boolean warm) {
    }
}
