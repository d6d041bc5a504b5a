// Stand-in for com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a page's web view holder, named by its frame.
package com.baidu.swan.apps.adaptation.webview;

public interface ISwanAppWebViewManager {
    String getFrameName();

    ISwanAppWebView getWebView();
}
