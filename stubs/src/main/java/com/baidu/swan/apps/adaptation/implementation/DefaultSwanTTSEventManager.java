// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanTTSEventManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanTTSEventManager.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanTTSEventManager;
import com.baidu.swan.apps.performance.HybridUbcFlow;

public class DefaultSwanTTSEventManager implements ISwanTTSEventManager {
    @Override
    public void onSwanAppFmpSubmit(HybridUbcFlow flow) {
    }
}
