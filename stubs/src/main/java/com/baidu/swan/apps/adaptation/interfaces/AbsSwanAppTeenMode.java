// Stand-in for com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppTeenMode of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; the host's teen (privacy) mode.
package com.baidu.swan.apps.adaptation.interfaces;

public abstract class AbsSwanAppTeenMode {
    public abstract String getPrivacyMode();
}
