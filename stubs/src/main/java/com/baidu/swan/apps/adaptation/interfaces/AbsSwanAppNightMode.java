// Stand-in for com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppNightMode of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.apps.adaptation.interfaces;

public abstract class AbsSwanAppNightMode {
    /** Whether the night mode switch is on; the host has no night mode. */
    public boolean getNightModeSwitcherState() {
        return false;
    }
}
