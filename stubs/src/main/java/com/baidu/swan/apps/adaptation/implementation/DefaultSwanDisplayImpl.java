// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanDisplayImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanDisplay.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanDisplay;

public class DefaultSwanDisplayImpl implements ISwanDisplay {
    @Override
    public String getDisplayMode() {
        return null;
    }

    @Override
    public String getOrientation() {
        return null;
    }

    @Override
    public String getDeviceType() {
        return null;
    }

    @Override
    public String getRunMode() {
        return null;
    }
}
