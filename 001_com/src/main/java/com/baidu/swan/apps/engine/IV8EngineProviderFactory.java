package com.baidu.swan.apps.engine;

/**
 * V8EngineProvider创建工厂
 */
public interface IV8EngineProviderFactory {

    /**
     * 获取V8EngineProvider
     */
    V8EngineProvider getEngineProvider(V8EngineModel engineModel);
}
