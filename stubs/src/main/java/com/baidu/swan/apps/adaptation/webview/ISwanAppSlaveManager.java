// Stand-in for com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a page's web view
// manager, which hands out the page's web view.
package com.baidu.swan.apps.adaptation.webview;

import com.baidu.swan.apps.core.container.NgWebView;

public interface ISwanAppSlaveManager {
    NgWebView getWebView();
}
