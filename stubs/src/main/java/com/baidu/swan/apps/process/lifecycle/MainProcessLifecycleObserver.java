// Stand-in for com.baidu.swan.apps.process.lifecycle.MainProcessLifecycleObserver of Baidu's swan
// (smart program) runtime (no registry serves it): called members only. The swan processes that
// run smart programs are absent from this build, so none is ever in the foreground.
package com.baidu.swan.apps.process.lifecycle;

public final class MainProcessLifecycleObserver {
    private MainProcessLifecycleObserver() {
    }

    public static boolean hasSwanProcessForeground() {
        return false;
    }
}
