// Stand-in for com.baidu.swan.apps.lifecycle.SwanAppController of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. No smart program runs here, so there is no app
// config, page manager, first or current page or web view; the collection-policy flag (stopped while a
// scope detail page is open) is kept.
package com.baidu.swan.apps.lifecycle;

import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.runtime.config.WindowConfig;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;

public final class SwanAppController {
    private static final SwanAppController INSTANCE = new SwanAppController();

    private volatile boolean mCollectionPolicyStopped;

    private SwanAppController() {
    }

    public static SwanAppController getInstance() {
        return INSTANCE;
    }

    public SwanAppConfigData getConfigData() {
        return null;
    }

    /** The screen's width and height in pixels. */
    public Pair<Integer, Integer> getCurScreenSize() {
        DisplayMetrics metrics = AppRuntime.getAppContext().getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    /** The window's size in pixels less the status bar: the part a page can use. */
    public Pair<Integer, Integer> getCurWindowSafeSize() {
        Pair<Integer, Integer> screen = getCurScreenSize();
        return new Pair<>(screen.first, screen.second - SwanAppUIUtils.getStatusBarHeight());
    }

    /** Sends a message to the app's master script; no script runs here, so it is dropped. */
    public void sendJSMessage(SwanAppBaseMessage message) {
    }

    /** Sends a message to a page's script; no script runs here, so it is dropped. */
    public void sendJSMessage(String webViewId, SwanAppBaseMessage message) {
    }

    /** The folder of the running app's package; no app runs, so "". */
    public String getBaseUrl() {
        return "";
    }

    /** The page the running app was launched to; no app runs, so none. */
    public String getLaunchUrl() {
        return null;
    }

    /** A page's window settings; no app config is loaded, so the defaults. */
    public WindowConfig getPageWindowConfig(String path, SwanAppConfigData appConfigData, String pagesConfigKey) {
        return new WindowConfig();
    }

    /** The swan core the running app uses; no app runs, so none. */
    public SwanCoreVersion getCoreVersion() {
        return null;
    }

    public String getFirstPageUrl() {
        return null;
    }

    public String getSlaveWebViewId() {
        return null;
    }

    public ISwanAppWebView getNgWebView() {
        return null;
    }

    /** Leaves the running smart program: its activity is finished. */
    public void exit() {
        android.app.Activity activity = com.baidu.swan.apps.runtime.Swan.get().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** The light-frame fragment on top; no page runs, so null. */
    public SwanAppBaseFragment getTopLightFrameFragment() {
        return null;
    }

    public ISwanPageManager getSwanPageManager() {
        return null;
    }

    /** The fragment of the top page; no page runs, so null. */
    public SwanAppFragment getTopSwanAppFragment() {
        return null;
    }

    /** The running app's file paths; no app runs, so none. */
    public ISwanFilePaths getSwanFilePaths() {
        return null;
    }

    /** The web view of a page's slave; no page runs, so none. */
    public View getBdWebViewBySlaveId(String slaveId) {
        return null;
    }

    public void requestCollectionPolicyStopFlag() {
        mCollectionPolicyStopped = true;
    }

    public void requestCollectionPolicyContinueFlag() {
        mCollectionPolicyStopped = false;
    }

    /** The controller of the running app; none runs here, so nothing to release. */
    public static void release() {
    }
}
