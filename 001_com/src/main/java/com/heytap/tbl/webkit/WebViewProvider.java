/*
 * Extends the platform per-WebView provider with setters for TBL client and listener types, fling
 * friction, and a force-dark refresh hook.
 */
package com.heytap.tbl.webkit;

public interface WebViewProvider extends android.webkit.WebViewProvider {
  void setStatisticClient(StatisticClient client);
  void setWebViewClient(WebViewClient client);
  void setWebChromeClient(WebChromeClient client);
  void setDownloadListener(DownloadListener listener);
  void setFlingFriction(float friction);
  void setPictureListener(WebView.PictureListener listener);

  void updateForceDarkAllowed();
}
