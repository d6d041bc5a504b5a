// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogSystem of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppLogSystem {
    void flush(boolean sync);
}
