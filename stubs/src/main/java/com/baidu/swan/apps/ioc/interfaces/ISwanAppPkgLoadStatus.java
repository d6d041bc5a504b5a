// Stand-in for com.baidu.swan.apps.ioc.interfaces.ISwanAppPkgLoadStatus of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.ioc.interfaces;

public interface ISwanAppPkgLoadStatus {
    class DefaultSwanAppPkgLoadStatus implements ISwanAppPkgLoadStatus {
    }
}
