// Stand-in for com.baidu.swan.apps.core.prehandle.LaunchEventController of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The app-launch event goes to the
// runtime's JS engine, which is absent here, so it is never dispatched.
package com.baidu.swan.apps.core.prehandle;

public final class LaunchEventController {
    private static final LaunchEventController INSTANCE = new LaunchEventController();

    public static LaunchEventController getInstance() {
        return INSTANCE;
    }

    public boolean hasDispatchedEvent() {
        return false;
    }
}
