// Stand-in for com.baidu.swan.apps.runtime.SwanWrapper of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the base of a running app, whose activity is the frame
// container's.
package com.baidu.swan.apps.runtime;

import android.app.Activity;

public abstract class SwanWrapper {
    public Activity getActivity() {
        return Swan.get().getActivity();
    }
}
