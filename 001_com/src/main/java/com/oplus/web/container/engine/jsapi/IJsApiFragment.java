package com.oplus.web.container.engine.jsapi;

import android.app.Activity;

import com.oplus.web.container.engine.IWebView;

/**
 * The web page that JS API calls come from: its screen, its web view and the product it belongs
 * to.
 */
public interface IJsApiFragment {

    Activity getActivity();

    IWebView getWebView();

    String getProductId();
}
