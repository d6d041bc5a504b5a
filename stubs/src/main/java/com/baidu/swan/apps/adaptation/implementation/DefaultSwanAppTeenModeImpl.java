// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppTeenModeImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for AbsSwanAppTeenMode: no privacy mode is set (empty).
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppTeenMode;

public class DefaultSwanAppTeenModeImpl extends AbsSwanAppTeenMode {
    @Override
    public String getPrivacyMode() {
        return "";
    }
}
