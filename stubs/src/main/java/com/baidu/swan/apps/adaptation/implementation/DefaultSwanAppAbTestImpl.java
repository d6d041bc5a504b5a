// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAbTestImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppAbTest: no experiment runs here, so every switch has its default.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAbTest;

public class DefaultSwanAppAbTestImpl implements ISwanAppAbTest {
    @Override
    public int getSwitch(String key, int defValue) {
        return defValue;
    }

    @Override
    public long getSwitch(String key, long defValue) {
        return defValue;
    }

    @Override
    public boolean getSwitch(String key, boolean defValue) {
        return defValue;
    }
}
