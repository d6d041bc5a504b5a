// Stand-in for com.baidu.swan.apps.lifecycle.SwanAppLifecycle of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the smart-program process's lifecycle. That process
// is absent, so it is never in the foreground.
package com.baidu.swan.apps.lifecycle;

public final class SwanAppLifecycle {
    private static final SwanAppLifecycle INSTANCE = new SwanAppLifecycle();

    private SwanAppLifecycle() {
    }

    public static SwanAppLifecycle get() {
        return INSTANCE;
    }

    private volatile boolean mForeground;

    public boolean isForeground() {
        return mForeground;
    }

    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }

    /** The lifecycle is told by the frame provider it registers with; no other process listens here. */
    public void registerSelf() {
    }

    public void unRegisterSelf() {
    }
}
