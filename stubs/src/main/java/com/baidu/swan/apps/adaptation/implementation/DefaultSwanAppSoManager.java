// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppSoManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppSoManager.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSoManager;

public class DefaultSwanAppSoManager implements ISwanAppSoManager {
    @Override
    public boolean isNeedV8SoDependentFile() {
        return false;
    }

    @Override
    public String getV8SoDependentFile() {
        return null;
    }

    @Override
    public String[] getV8SoDependentLibNames() {
        return new String[0];
    }
}
