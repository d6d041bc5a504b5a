// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppFragment of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A smart program's page; no page runs here,
// so it has no slave web view (no id, no manager), the runtime's navigation bar is kept and the web
// view container is the fragment's own view.
package com.baidu.swan.apps.core.fragment;

import com.baidu.swan.apps.tabbar.controller.SwanAppBottomBarViewController;

import android.view.View;

import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.embed.page.PageContainerType;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.model.SwanAppParam;

public class SwanAppFragment extends SwanAppBaseFragment {
    private static String sTopWebViewId;
    private static String sRouteType;

    public SwanAppFragment() {
    }

    public SwanAppFragment(PageContainerType type) {
        super(type);
    }

    public static SwanAppFragment newInstance(PageContainerType type, SwanAppParam param) {
        SwanAppFragment fragment = new SwanAppFragment(type);
        fragment.mParam = param;
        return fragment;
    }

    /** A tab bar page's tab switch; no tab bar runs here (the page has none). */
    public void switchTab(SwanAppPageParam param) {
    }

    /** Marks the page as not the first; no page runs here, so nothing reads it. */
    public void updateNonFirstPageFlag() {
    }

    /** The web view id of the page on top (shared by all pages). */
    public static String getTopWebViewId() {
        return sTopWebViewId;
    }

    public static void setTopWebViewId(String webViewId) {
        sTopWebViewId = webViewId;
    }

    /** How the top page was reached, until the next route message takes it. */
    public static String getRouteType() {
        return sRouteType;
    }

    public static void setRouteType(String routeType) {
        sRouteType = routeType;
    }
    public boolean isEnableNaviStyleCustom() {
        return false;
    }

    public View getWebViewContainer() {
        return getView();
    }

    public ISwanAppSlaveManager getCurrentWebViewManager() {
        return null;
    }

    /** The runtime's action bar; the page's runtime UI is absent, so none. */
    public View getSwanAppActionBarRoot() {
        return null;
    }

    /** The page's bottom tab bar; the page's runtime UI is absent, so none. */
    public SwanAppBottomBarViewController getSwanAppBottomBarViewController() {
        return null;
    }

    /** The container of the page; no page runs, so none. */
    public com.baidu.swan.apps.embed.page.ISwanPageContainer getPageContainer() {
        return null;
    }

    /** The page's orientation settings; no page runs, so none. */
    public com.baidu.swan.apps.api.module.orientation.PageOrientationConfig getOrientationConfig() {
        return null;
    }

    public String getSlaveWebViewId() {
        return null;
    }

    public SwanAppPageParam getCurSwanAppPageParams() {
        return new SwanAppPageParam();
    }

    /** The page's size in pixels; (0, 0) while its view is not laid out. */
    public android.util.Pair<Integer, Integer> getCurWindowSize() {
        View root = getView();
        return root == null ? new android.util.Pair<>(0, 0) : new android.util.Pair<>(root.getWidth(), root.getHeight());
    }

    /** The native views over the page are the absent runtime's: none. */
    public com.baidu.swan.apps.view.narootview.SwanAppNARootViewManager getSwanAppNARootViewManager() {
        return null;
    }

    private static com.baidu.swan.apps.model.SwanAppPageParam sLastPageParams;

    public static void setLastPageParams(com.baidu.swan.apps.model.SwanAppPageParam params) {
        sLastPageParams = params;
    }
}
