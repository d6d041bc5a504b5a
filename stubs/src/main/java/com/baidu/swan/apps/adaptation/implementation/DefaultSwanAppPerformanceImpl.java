// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPerformanceImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanDevicePerformance.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanDevicePerformance;

public class DefaultSwanAppPerformanceImpl implements ISwanDevicePerformance {
    @Override
    public boolean isLowPerformanceDevice() {
        return false;
    }

    @Override
    public String getPerformanceLevel() {
        return "unknown";
    }
}
