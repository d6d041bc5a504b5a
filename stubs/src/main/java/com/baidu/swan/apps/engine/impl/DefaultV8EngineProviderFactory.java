// Stand-in for com.baidu.swan.apps.engine.impl.DefaultV8EngineProviderFactory of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; no V8 engine ships here, so there is no engine provider.
package com.baidu.swan.apps.engine.impl;

import com.baidu.swan.apps.engine.IV8EngineProviderFactory;
import com.baidu.swan.apps.engine.V8EngineModel;
import com.baidu.swan.apps.engine.V8EngineProvider;

public class DefaultV8EngineProviderFactory implements IV8EngineProviderFactory {
    @Override
    public V8EngineProvider getEngineProvider(V8EngineModel engineModel) {
        return null;
    }
}
