package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Takes the views a web page fragment builds in its onCreateView(container, state, receiver): the
 * page's root, its web view and the container that holds the page. Each call returns the receiver
 * for the next.
 */
public interface OnCreateViewReceiver {
    OnCreateViewReceiver withRootView(View rootView);

    OnCreateViewReceiver withWebView(WebView webView);

    OnCreateViewReceiver withContainer(ViewGroup container);
}
