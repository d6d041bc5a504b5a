/*
 * Hosts one WebView as the fragment's whole view. It is created anew in each onCreateView and
 * destroyed in onDestroy.
 */
package com.heytap.tbl.webkit;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public class WebViewFragment extends Fragment {

  private WebView webView;

  /**
   * Cleared in onDestroyView, so getWebView returns null while no view exists, even though the
   * object is kept until onDestroy.
   */
  private boolean webViewCreated;


  public WebView getWebView() {
    return webViewCreated ? webView : null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup pc, Bundle bd) {
    // A WebView left from an earlier view is destroyed before it is replaced.
    if (webView != null) {
      webView.destroy();
    }

    webView = new WebView(getActivity());
    webViewCreated = true;
    return webView;
  }

  @Override
  public void onDestroy() {
    if (webView != null) {
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    webViewCreated = false;
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    super.onPause();
    webView.onPause();
  }

  @Override
  public void onResume() {
    webView.onResume();
    super.onResume();
  }
}
