// Stand-in for com.baidu.swan.apps.console.v8inspector.V8Inspector of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the remote script debugger of an engine.
// No debugger server is served here: it is bound to its engine and starts and stops nothing.
package com.baidu.swan.apps.console.v8inspector;

import com.baidu.swan.apps.engine.AiBaseV8Engine;

public class V8Inspector {
    private AiBaseV8Engine mEngine;

    public void setV8Engine(AiBaseV8Engine engine) {
        mEngine = engine;
    }

    public void start() {
    }

    public void stop() {
    }
}
