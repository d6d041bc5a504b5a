package com.heytap.webpro.core;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web container's own web view: the one the web view pool preloads when no factory is set.
 */
public class CheckWebView extends WebView {

    public CheckWebView(Context context) {
        super(context);
    }
}
