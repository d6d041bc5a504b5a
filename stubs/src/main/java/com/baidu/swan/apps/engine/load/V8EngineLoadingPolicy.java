// Stand-in for com.baidu.swan.apps.engine.load.V8EngineLoadingPolicy of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; where an engine's first script lies and what
// is done when the engine is set up and ready.
package com.baidu.swan.apps.engine.load;

import com.baidu.searchbox.v8engine.V8EngineConfiguration;
import com.baidu.swan.apps.engine.AiBaseV8Engine;

public interface V8EngineLoadingPolicy {
    String getInitBasePath();

    String getInitJSFile();

    V8EngineConfiguration.CodeCacheSetting getCodeCacheSetting();

    void onV8Init(AiBaseV8Engine engine);

    void onV8Ready(AiBaseV8Engine engine);
}
