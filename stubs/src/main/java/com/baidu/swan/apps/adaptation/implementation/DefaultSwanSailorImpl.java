// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanSailorImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanSailor.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanSailor;
import com.baidu.swan.apps.core.sailor.SwanSailorInstallListener;
import com.baidu.swan.apps.core.sailor.SwanSailorUpdateModel;
import com.baidu.swan.pms.solib.SoPkgInstaller;

public class DefaultSwanSailorImpl implements ISwanSailor {
    @Override
    public boolean isSailorPreset() {
        return false;
    }

    @Override
    public boolean isSailorInstalled() {
        return false;
    }

    @Override
    public void updateSailor(SwanSailorUpdateModel model, SwanSailorInstallListener listener) {
    }

    @Override
    public SoPkgInstaller getSoPkgInstaller() {
        return null;
    }
}
