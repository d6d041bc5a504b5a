package com.baidu.swan.facade.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

import java.util.Map;

/**
 * 注入扩展点的相应的方法
 */
interface ISwanExtensionAdapter {
    /**
     * Registered scheme
     * @param dispatcher Registration distribution center
     */
    void regActions(UnitedSchemeSwanAppDispatcher dispatcher);

    /**
     * Webview聚合接口
     * @return 接口具体的的模块
     */
    @Nullable
    Map<String, Object> getWebviewApiModules(@NonNull ISwanApiContext context);

    /**
     * Inject global module
     * @return 全局模块
     */
    @Nullable
    Map<String, Object> getV8ApiModules(@NonNull ISwanApiContext context);

}
