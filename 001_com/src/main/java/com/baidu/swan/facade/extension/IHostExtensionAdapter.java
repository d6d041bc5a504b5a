/*
 * Declares the host extension adapter type and a default implementation that adds nothing: it
 * registers no scheme actions and returns null for both the V8 and webview API module maps. Code
 * that merges these maps must therefore treat a null result as meaning no modules.
 */
package com.baidu.swan.facade.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

import java.util.Map;

/**
 * 扩展分包实现类的接口
 * 扩展分包将实现该接口，该实现在编译期不会生成
 * 该接口类是开源部分，移除扩展分包时也不会报错
 * 该类提供扩展分包注入的开源部分实现
 */
public interface IHostExtensionAdapter extends ISwanExtensionAdapter {
    /**
     * HostExtensionManager returns this default; each method is either empty or returns null.
     */
    class DefaultHostExtensionAdapter implements IHostExtensionAdapter {
        /**
         * 不注册UnitedScheme的接口
         * @param dispatcher swanapp
         */
        @Override
        public void regActions(UnitedSchemeSwanAppDispatcher dispatcher) {

        }

        /**
         * 不注入Global全局对象
         * @return 为空
         */
        @Nullable
        @Override
        public Map<String, Object> getV8ApiModules(@NonNull ISwanApiContext context) {
            return null;
        }

        /**
         * 不注入webview聚合接口
         * @return 为空
         */
        @Nullable
        @Override
        public Map<String, Object> getWebviewApiModules(@NonNull ISwanApiContext context) {
            return null;
        }
    }
}
