// Stand-in for com.baidu.swan.apps.adaptation.webview.ISwanAppWebView of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a page's web view as the runtime wraps it.
package com.baidu.swan.apps.adaptation.webview;

public interface ISwanAppWebView {
    int getWebViewScrollY();
}
