// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppLifecycle of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppLifecycle {
    void onAppForeground(String appKey);

    void onAppBackground(String appKey);

    void onAppDestroy();

    void onAppExit(android.app.Activity activity, int exitFormType, com.baidu.swan.apps.launch.model.SwanAppLaunchInfo.Impl launchInfo);
}
