// Stand-in for com.baidu.swan.apps.framework.SwanAppFrameFactory of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; builds the frame an app runs in. The runtime's app and
// game frames are absent (as DefaultSwanGameCoreManager builds no game frame): none is built.
package com.baidu.swan.apps.framework;

import com.baidu.swan.apps.runtime.SwanApp;

public final class SwanAppFrameFactory {
    private SwanAppFrameFactory() {
    }

    public static SwanActivityFrame buildFramework(ISwanFrameContainer container, SwanApp app) {
        return null;
    }
}
