// Stand-in for com.baidu.swan.apps.event.JSEventHandler of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the script events waiting for a page. No script runs
// here, so none wait.
package com.baidu.swan.apps.event;

public final class JSEventHandler {
    private static final JSEventHandler INSTANCE = new JSEventHandler();

    private JSEventHandler() {
    }

    public static JSEventHandler getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
