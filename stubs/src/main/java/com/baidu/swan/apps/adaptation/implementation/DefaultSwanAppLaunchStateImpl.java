// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLaunchStateImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppLaunchState, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLaunchState;

public class DefaultSwanAppLaunchStateImpl implements ISwanAppLaunchState {
    @Override
    public void onLaunch() {
    }
}
