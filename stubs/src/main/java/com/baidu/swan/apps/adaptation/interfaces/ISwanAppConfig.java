// Stand-in for com.baidu.swan.apps.adaptation.interfaces.ISwanAppConfig of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the swan runtime hands it out through SwanAppRuntime.
package com.baidu.swan.apps.adaptation.interfaces;

public interface ISwanAppConfig {
    boolean isDebug();

    String getLandscapeDeviceDataUrl();

    int getSwanAppProcessQuantity();

    String getServiceAgreementUrl();

    int getApplicationThemeWithDarkModeConfig();

    String getPMSServerUrl();

    String getDefaultErrorUrl();

    void initMobstat();

    void updateMobstatMsg();
}
