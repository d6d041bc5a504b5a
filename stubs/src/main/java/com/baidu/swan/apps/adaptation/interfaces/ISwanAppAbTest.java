// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppAbTest of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime; the A/B experiment switches.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppAbTest {
    int getSwitch(String key, int defValue);

    long getSwitch(String key, long defValue);

    boolean getSwitch(String key, boolean defValue);
}
