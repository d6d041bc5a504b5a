/*
 * Combines the private and host extension adapters from HostExtensionManager into one extension
 * service. Each module getter fetches both adapters' maps, skips any null map, and copies the rest
 * into a new HashMap, private first and host second. Scheme actions are registered in the same
 * order, and no process call modules are supplied.
 */
package com.baidu.swan.facade.extension;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension;
import com.baidu.swan.apps.scheme.UnitedSchemeSwanAppDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 扩展点下沉
 */
@Singleton
@Service
public class SwanAppExtendSchemeImpl implements ISwanAppExtension {

    @Override
    public Map<String, Object> getV8ApiModules(@NonNull ISwanApiContext context) {
        Map<String, Object> privateJsModules = HostExtensionManager.getPrivateExtensionAdapter().getV8ApiModules(context);

        Map<String, Object> hostJsModules = HostExtensionManager.getHostExtensionAdapter().getV8ApiModules(context);

        Map<String, Object> jsModules = new HashMap<>();
        if (privateJsModules != null) {
            jsModules.putAll(privateJsModules);
        }
        // Host entries are copied last, so for a key found in both maps the host value wins; for
        // example, private {a:1} and host {a:2} give {a:2}.
        if (hostJsModules != null) {
            jsModules.putAll(hostJsModules);
        }
        return jsModules;
    }

    @Override
    public Map<String, Object> getWebviewApiModules(@NonNull ISwanApiContext context) {
        Map<String, Object> privateWebviewModules = HostExtensionManager.getPrivateExtensionAdapter().getWebviewApiModules(context);

        Map<String, Object> hostWebviewModules = HostExtensionManager.getHostExtensionAdapter().getWebviewApiModules(context);

        Map<String, Object> webviewModules = new HashMap<>();
        if (privateWebviewModules != null) {
            webviewModules.putAll(privateWebviewModules);
        }
        if (hostWebviewModules != null) {
            webviewModules.putAll(hostWebviewModules);
        }

        return  webviewModules;
    }

    @Override
    public void regActions(UnitedSchemeSwanAppDispatcher dispatcher) {
        // Private actions are registered on the dispatcher before the host ones.
        HostExtensionManager.getPrivateExtensionAdapter().regActions(dispatcher);

        HostExtensionManager.getHostExtensionAdapter().regActions(dispatcher);
    }

    @Override
    public Map<Class, Object> getProcessCallModules() {
        return null;
    }
}
