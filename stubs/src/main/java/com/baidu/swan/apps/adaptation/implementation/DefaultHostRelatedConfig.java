// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultHostRelatedConfig of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for IHostRelatedConfig.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.IHostRelatedConfig;

public class DefaultHostRelatedConfig implements IHostRelatedConfig {
    @Override
    public boolean dependOnT7() {
        return false;
    }
}
