// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLifecycleImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppLifecycle, with nothing to do.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLifecycle;

public class DefaultSwanAppLifecycleImpl implements ISwanAppLifecycle {
    /** The host keeps no record of the app's foreground and background. */
    @Override
    public void onAppForeground(String appKey) {
    }

    @Override
    public void onAppBackground(String appKey) {
    }

    @Override
    public void onAppDestroy() {
    }

    @Override
    public void onAppExit(android.app.Activity activity, int exitFormType, com.baidu.swan.apps.launch.model.SwanAppLaunchInfo.Impl launchInfo) {
    }
}
