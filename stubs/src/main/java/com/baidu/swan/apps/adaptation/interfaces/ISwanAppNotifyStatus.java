// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppNotifyStatus of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; its default does nothing.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppNotifyStatus {
    class DefaultSwanAppNotifyStatusImpl implements ISwanAppNotifyStatus {
    }
}
