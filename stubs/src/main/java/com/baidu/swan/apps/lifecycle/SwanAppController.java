// Stand-in for com.baidu.swan.apps.lifecycle.SwanAppController of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. No smart program runs here, so there is no app
// config, page manager, first or current page or web view; the collection-policy flag (stopped while a
// scope detail page is open) is kept.
package com.baidu.swan.apps.lifecycle;

import android.util.DisplayMetrics;
import android.util.Pair;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;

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

    public String getFirstPageUrl() {
        return null;
    }

    public String getSlaveWebViewId() {
        return null;
    }

    public ISwanAppWebView getNgWebView() {
        return null;
    }

    public ISwanPageManager getSwanPageManager() {
        return null;
    }

    public void requestCollectionPolicyStopFlag() {
        mCollectionPolicyStopped = true;
    }

    public void requestCollectionPolicyContinueFlag() {
        mCollectionPolicyStopped = false;
    }
}
