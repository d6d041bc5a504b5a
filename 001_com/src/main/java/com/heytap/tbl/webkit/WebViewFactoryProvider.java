/*
 * Extends the platform factory provider with WebView creation for TBL views, engine
 * pre-initialisation with a callback, and access to the log manager.
 */
package com.heytap.tbl.webkit;

public interface WebViewFactoryProvider extends android.webkit.WebViewFactoryProvider {

  WebViewProvider createWebView(WebView webView, android.webkit.WebView.PrivateAccess
      privateAccess);

  void preInitTBLWebView(StartupCallback callback, boolean async);

  XlogManager getXlogManager();
}
