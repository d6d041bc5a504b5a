// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension of Baidu's swan (smart program)
// runtime (no registry serves it): called members only, the calls its default implementation
// answers; its default adds no modules or actions.
package com.baidu.swan.apps.ioc.interfaces;

import androidx.annotation.NonNull;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;
import java.util.Collections;
import java.util.Map;

public interface ISwanAppExtension {
    Map<String, Object> getV8ApiModules(@NonNull ISwanApiContext context);

    Map<String, Object> getWebviewApiModules(@NonNull ISwanApiContext context);

    void regActions(UnitedSchemeSwanAppDispatcher dispatcher);

    Map<Class, Object> getProcessCallModules();

    class DefaultSwanAppExtensionImpl implements ISwanAppExtension {
        @Override
        public Map<String, Object> getV8ApiModules(@NonNull ISwanApiContext context) {
            return Collections.emptyMap();
        }

        @Override
        public Map<String, Object> getWebviewApiModules(@NonNull ISwanApiContext context) {
            return Collections.emptyMap();
        }

        @Override
        public void regActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        }

        @Override
        public Map<Class, Object> getProcessCallModules() {
            return Collections.emptyMap();
        }
    }
}
