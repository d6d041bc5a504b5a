// Stand-in for com.baidu.swan.apps.optimization.quotasaver.ISwanQuotaSaverConfig of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.optimization.quotasaver;

public interface ISwanQuotaSaverConfig {
    ISwanQuotaSaverConfig DEFAULT = new ISwanQuotaSaverConfig() {
    };
}
