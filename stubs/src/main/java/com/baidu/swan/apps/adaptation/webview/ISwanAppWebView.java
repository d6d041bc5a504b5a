// Stand-in for com.baidu.swan.apps.adaptation.webview.ISwanAppWebView of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; a page's web view as the runtime wraps it
// (a script container of its page's calls).
package com.baidu.swan.apps.adaptation.webview;

import android.view.View;

import com.baidu.swan.apps.core.container.JSContainer;

public interface ISwanAppWebView extends JSContainer {
    int getWebViewScrollY();

    boolean canGoBack();

    void goBack();

    View covertToView();

    View getCurrentWebView();
}
