/*
 * Declares the private extension adapter type and its default implementation. The default
 * registers one scheme action, an AdRequestAction built from the same dispatcher, and returns null
 * for both the V8 and webview API module maps.
 */
package com.baidu.swan.facade.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import com.baidu.swan.facade.ad.AdRequestAction;

import java.util.Map;

/**
 * 私有分包实现类的接口
 * 私有分包将实现该接口，该实现在编译期不会生成
 * 该接口类是开源部分，移除私有分包时也不会报错
 * 该类提供私有分包注入的开源部分实现
 */
public interface IPrivateExtensionAdapter extends ISwanExtensionAdapter {
    /** 默认实现 */
    class DefaultPrivateExtensionAdapter implements IPrivateExtensionAdapter {
        /**
         * 注册请求广告的模块
         * @param dispatcher swanapp
         */
        @Override
        public void regActions(UnitedSchemeSwanAppDispatcher dispatcher) {
            // The action is built with the dispatcher it is registered on, so both refer to the
            // same dispatcher.
            dispatcher.regAction(new AdRequestAction(dispatcher));
        }

        @Nullable
        @Override
        public Map<String, Object> getV8ApiModules(@NonNull ISwanApiContext context) {
            return null;
        }

        @Nullable
        @Override
        public Map<String, Object> getWebviewApiModules(@NonNull ISwanApiContext context) {
            return null;
        }
    }
}
