/*
 * Controls engine logging. getInstance returns the provider's manager while the TBL engine is in
 * use, or a fresh instance of this class under the system WebView. Here most methods are empty,
 * and both debugging setters toggle platform web-contents debugging.
 */
package com.heytap.tbl.webkit;

import android.util.Log;

public class XlogManager {

  public static XlogManager getInstance() {
    if (TBLSdk.isUsingSystemWebView()) {
      Log.w("TBLSdk.XlogManager", "XlogManager not support in sys webview");
      // System mode creates a new instance on every call; nothing is cached.
      return new XlogManager();
    } else {
      return WebViewFactory.getProvider().getXlogManager();
    }
  }

  public void onBrowserForeground() {
  }


  public void onBrowserBackground() {
  }

  public void setLogHook(ILogHook hook) {
  }


  public void setXlogSyncFlushFunctor(long addr) {
  }

  public void setXlogWriteFunctor(long addr) {
  }

  public void setXLogVDebugging(boolean enable) {
    android.webkit.WebView.setWebContentsDebuggingEnabled(enable);
  }


  public void setXlogDebugging(boolean enable) {
    android.webkit.WebView.setWebContentsDebuggingEnabled(enable);
  }

  public void onDebugModeChanged(boolean xlogEnabled, boolean logcatEnabled) {
  }
}
