/*
 * Default V8 engine provider that creates no engine and supplies no user agent.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.searchbox.v8engine.thread.V8ThreadDelegatePolicy;
import com.baidu.swan.apps.engine.AiBaseV8Engine;
import com.baidu.swan.apps.engine.V8EngineProvider;
import com.baidu.swan.apps.engine.load.V8EngineLoadingPolicy;

public class DefaultSwanGameV8EngineProvider implements V8EngineProvider {
    @Override
    public AiBaseV8Engine createEngine(String engineId, V8EngineLoadingPolicy iLoadingPolicy, V8ThreadDelegatePolicy iThreadDelegatePolicy) {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }
}
