package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;

import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewWidget;
import com.baidu.swan.apps.core.localdebug.SwanAppV8DaemonManager;
import com.baidu.swan.apps.core.master.SwanAppMasterContainer;

/**
 * 创建 Master, Slave, Console Manager
 */
public interface IWebViewManagerFactory {

    /**
     * 创建Master
     *
     * @param context
     * @param frameType
     * @return
     */
    SwanAppMasterContainer createMasterManager(Context context, int frameType);

    /**
     * can create slave manager
     *
     * @param frameType
     * @return
     */
    boolean canCreateSlaveManager(int frameType);

    /**
     * 创建Slave
     *
     * @param context
     * @param frameType
     * @return
     */
    ISwanAppSlaveManager createSlaveManager(Context context, int frameType);

    /**
     * 创建广告WebView
     *
     * @param context
     * @return
     */
    ISwanAppWebViewWidget createAdWebViewWidget(Context context);

    /**
     * 创建简单H5 WebView
     *
     * @param context
     * @return
     */
    ISwanAppWebViewWidget createSimpleH5Widget(Context context);

    /**
     * 创建web-mode web-view
     *
     * @param context
     * @return
     */
    ISwanAppWebViewWidget createWebModeWidget(Context context);

    /**
     * 创建webview
     *
     * @param context
     * @return
     */
    ISwanAppWebViewWidget createWebViewWidget(Context context);

    /**
     * 创建allianceLogin-web-view
     *
     * @param context
     * @return
     */
    ISwanAppWebViewWidget createAllianceLoginWebViewWidget(Context context);

    /**
     * 创建选择自提网点webview
     *
     * @param context
     * @return
     */
    ISwanAppWebViewWidget createAllianceChooseAddressWebViewWidget(Context context);

    /**
     * 创建console_manager
     *
     * @param context
     * @return
     */
    ISwanAppConsoleManager createConsoleManager(Context context);

    /**
     * 创建 DaemonManager
     *
     * @return
     */
    SwanAppV8DaemonManager createDaemonManager();
}
