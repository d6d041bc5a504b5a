// Stand-in for com.baidu.swan.apps.adaptation.webview.impl.SailorWebViewManagerFactory of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the Sailor web view kernel is absent, so it makes no master, slave or widget.
package com.baidu.swan.apps.adaptation.webview.impl;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.IWebViewManagerFactory;
import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewWidget;
import com.baidu.swan.apps.core.localdebug.SwanAppV8DaemonManager;
import com.baidu.swan.apps.core.master.SwanAppMasterContainer;

public class SailorWebViewManagerFactory implements IWebViewManagerFactory {
    @Override
    public SwanAppMasterContainer createMasterManager(Context context, int frameType) {
        return null;
    }

    @Override
    public boolean canCreateSlaveManager(int frameType) {
        return false;
    }

    @Override
    public ISwanAppSlaveManager createSlaveManager(Context context, int frameType) {
        return null;
    }

    @Override
    public ISwanAppWebViewWidget createAdWebViewWidget(Context context) {
        return null;
    }

    @Override
    public ISwanAppWebViewWidget createSimpleH5Widget(Context context) {
        return null;
    }

    @Override
    public ISwanAppWebViewWidget createWebModeWidget(Context context) {
        return null;
    }

    @Override
    public ISwanAppWebViewWidget createWebViewWidget(Context context) {
        return null;
    }

    @Override
    public ISwanAppWebViewWidget createAllianceLoginWebViewWidget(Context context) {
        return null;
    }

    @Override
    public ISwanAppWebViewWidget createAllianceChooseAddressWebViewWidget(Context context) {
        return null;
    }

    @Override
    public ISwanAppConsoleManager createConsoleManager(Context context) {
        return null;
    }

    @Override
    public SwanAppV8DaemonManager createDaemonManager() {
        return null;
    }
}
