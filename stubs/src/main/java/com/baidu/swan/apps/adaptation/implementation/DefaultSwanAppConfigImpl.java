// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppConfigImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppConfig: not a debug build.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppConfig;

public class DefaultSwanAppConfigImpl implements ISwanAppConfig {
    @Override
    public boolean isDebug() {
        return false;
    }
}
