// Stand-in for com.baidu.swan.apps.core.listener.ISwanAppWebViewWidgetListener of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; told when a widget's page has loaded.
package com.baidu.swan.apps.core.listener;

public interface ISwanAppWebViewWidgetListener {
    void onPageFinished(String url);

    /** True when the listener handles the link itself. */
    boolean shouldOverrideUrlLoading(String url);
}
