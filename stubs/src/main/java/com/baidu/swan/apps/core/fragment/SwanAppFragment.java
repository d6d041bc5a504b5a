// Stand-in for com.baidu.swan.apps.core.fragment.SwanAppFragment of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A smart program's page; no page runs here,
// so it has no slave web view (no id, no manager), the runtime's navigation bar is kept and the web
// view container is the fragment's own view.
package com.baidu.swan.apps.core.fragment;

import android.view.View;

import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.model.SwanAppPageParam;

public class SwanAppFragment extends SwanAppBaseFragment {
    public boolean isEnableNaviStyleCustom() {
        return false;
    }

    public View getWebViewContainer() {
        return getView();
    }

    public ISwanAppSlaveManager getCurrentWebViewManager() {
        return null;
    }

    public String getSlaveWebViewId() {
        return null;
    }

    public SwanAppPageParam getCurSwanAppPageParams() {
        return new SwanAppPageParam();
    }
}
