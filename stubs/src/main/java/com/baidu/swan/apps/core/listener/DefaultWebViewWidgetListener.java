// Stand-in for com.baidu.swan.apps.core.listener.DefaultWebViewWidgetListener of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a widget listener that does nothing
// until a subclass overrides it.
package com.baidu.swan.apps.core.listener;

public class DefaultWebViewWidgetListener implements ISwanAppWebViewWidgetListener {
    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }
}
