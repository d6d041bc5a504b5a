// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanWebViewInspect of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanWebViewInspect.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanWebViewInspect;

public class DefaultSwanWebViewInspect implements ISwanWebViewInspect {
    private boolean mEnabled;

    @Override
    public void setInspectEnabled(boolean enable) {
        mEnabled = enable;
    }

    @Override
    public boolean isInspectEnabled() {
        return mEnabled;
    }
}
