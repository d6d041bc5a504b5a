package com.platform.account.oauth.web.web;

import android.content.Context;

import app.core.callback.WebViewResultCallback;

/**
 * Opens a further web page of the account service for the OAuth page and hands its result back. Nothing in this
 * tree hosts such a page (the account service is not rebuilt), so every open is answered with an error.
 */
public class AuthWebViewManager {
    /** The error code for a page that can't be opened (chosen here). */
    public static final int ERROR_NO_HOST = -1;

    private static final AuthWebViewManager INSTANCE = new AuthWebViewManager();

    public static AuthWebViewManager getInstance() {
        return INSTANCE;
    }

    public void openWebView(Context context, String url, WebViewResultCallback callback) {
        callback.onError(ERROR_NO_HOST, "no page hosts the web view: " + url);
    }
}
