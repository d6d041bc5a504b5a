// Stand-in for com.baidu.swan.apps.runtime.Swan of Baidu's swan (smart program) runtime (no registry
// serves it): called members only. The runtime that hosts smart programs is absent from this build,
// so there is none to hand out: get() answers null (callers first ask SwanApp.getOrNull(), which is
// null as well).
package com.baidu.swan.apps.runtime;

import com.baidu.swan.apps.framework.ISwanFrameContainer;

public abstract class Swan {

    public static Swan get() {
        return null;
    }

    public abstract ISwanFrameContainer getSwanFrameContainer();
}
