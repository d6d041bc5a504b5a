// Stand-in for com.baidu.swan.apps.lifecycle.IAiController of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the controller of a running app (its pages, windows,
// console, messages and lifecycle) as AiBaseController and the game controller implement it.
package com.baidu.swan.apps.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameMenuControl;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameViewRoot;
import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.console.property.SwanAppPropertyWindow;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;
import com.baidu.swan.apps.event.message.SwanAppNativeMessage;
import com.baidu.swan.apps.install.BundleLoadCallback;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.res.ui.FullScreenFloatView;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.config.BaseGameConfigData;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.runtime.config.WindowConfig;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.view.narootview.SwanAppNARootViewManager;

public interface IAiController extends SwanAppCollectionPolicy.CollectionListener {
    void asyncLoadSwanApp(SwanAppLaunchInfo launchInfo, BundleLoadCallback callback);

    void syncLoadSwanApp(SwanAppLaunchInfo launchInfo, BundleLoadCallback callback);

    void checkAndStartCollectionTimeout();

    boolean isStartCollectionTimeOut();

    void doRelease();

    void preloadSwanAppRuntime(Intent intent);

    SwanAppConfigData getConfigData();

    String getFirstPageUrl();

    String getSlaveWebViewId();

    View getBdWebViewBySlaveId(String slaveId);

    ISwanAppWebView getNgWebView();

    boolean isSupportDebug();

    ISwanAppConsoleManager getConsoleManager();

    FullScreenFloatView initConsoleButton(Activity activity);

    SwanAppPropertyWindow initPropertyWindow(Activity activity);

    ISwanFilePaths getSwanFilePaths();

    Pair<Integer, Integer> getCurWindowSize();

    Pair<Integer, Integer> getCurWindowSafeSize();

    Pair<Integer, Integer> getCurScreenSize();

    ISwanPageManager getSwanPageManager();

    SwanAppFragment getTopSwanAppFragment();

    SwanAppNARootViewManager getSwanAppNARootViewManager();

    WindowConfig getPageWindowConfig(String path);

    WindowConfig obtainNewWindowConfig(String path);

    WindowConfig getPageWindowConfig(String path, SwanAppConfigData appConfigData, String pagesConfigKey);

    void onAppForeground();

    void onAppBackground();

    ISwanAppWebViewManager getWebViewManager(String slaveId);

    void handleNativeMessage(SwanAppNativeMessage nativeMessage, boolean needEncode);

    void sendJSMessage(SwanAppBaseMessage msg);

    void sendJSMessage(String webViewId, SwanAppBaseMessage msg);

    String getBaseUrl();

    void setBaseUrl(String baseUrl);

    String getLaunchUrl();

    Activity getActivity();

    void requestCollectionPolicyContinueFlag();

    void requestCollectionPolicyStopFlag();

    void showLoadingView();

    void removeLoadingView();

    ISwanGameViewRoot getSwanGameNAViewManager();

    ISwanGameViewRoot getSwanGameAdViewManager();

    ISwanGameMenuControl getSwanGameMenuControl();

    SwanApp getSwanApp();

    SwanCoreVersion getCoreVersion();

    BaseGameConfigData getGameConfigData();

    void registerReceiver(Context context);

    void unregisterReceiver(Context context);

    void exit();
}
