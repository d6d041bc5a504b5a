// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppRuntimeConfig of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; the host app's name.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppRuntimeConfig {
    String getHostName();
}
