// Stand-in for com.baidu.swan.apps.engine.V8EngineProvider of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; makes a V8 engine for a container and names its user agent.
package com.baidu.swan.apps.engine;

import com.baidu.searchbox.v8engine.thread.V8ThreadDelegatePolicy;
import com.baidu.swan.apps.engine.load.V8EngineLoadingPolicy;

public interface V8EngineProvider {
    AiBaseV8Engine createEngine(String engineId, V8EngineLoadingPolicy loadingPolicy, V8ThreadDelegatePolicy threadPolicy);

    String getUserAgent();
}
