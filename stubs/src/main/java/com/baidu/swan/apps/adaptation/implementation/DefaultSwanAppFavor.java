// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppFavor of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppFavor.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFavor;

public class DefaultSwanAppFavor implements ISwanAppFavor {
    @Override
    public boolean isAllowFavor() {
        return false;
    }

    @Override
    public void onSwanFavor() {
    }
}
