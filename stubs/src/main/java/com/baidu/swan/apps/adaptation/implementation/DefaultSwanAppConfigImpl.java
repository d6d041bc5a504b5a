// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppConfigImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanAppConfig: not a debug build;
// the host names no landscape data service or service agreement, and runs smart programs in one process.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.ISwanAppConfig;

public class DefaultSwanAppConfigImpl implements ISwanAppConfig {
    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getLandscapeDeviceDataUrl() {
        return null;
    }

    @Override
    public int getSwanAppProcessQuantity() {
        return 1;
    }

    @Override
    public String getServiceAgreementUrl() {
        return null;
    }

    /** The application's own theme (no dark-mode theme of its own here). */
    @Override
    public int getApplicationThemeWithDarkModeConfig() {
        return com.baidu.searchbox.common.runtime.AppRuntime.getAppContext().getApplicationInfo().theme;
    }

    /** The package server is Baidu's and not reached here: none. */
    @Override
    public String getPMSServerUrl() {
        return null;
    }

    /** The host has no error page of its own for a failed launch. */
    @Override
    public String getDefaultErrorUrl() {
        return null;
    }

    /** Baidu's mobile statistics are not linked here. */
    @Override
    public void initMobstat() {
    }

    @Override
    public void updateMobstatMsg() {
    }
}
