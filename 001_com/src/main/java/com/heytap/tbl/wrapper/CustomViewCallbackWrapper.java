/*
 * Lets a platform custom-view callback stand in for this library's
 * WebChromeClient.CustomViewCallback, passing onCustomViewHidden straight to the wrapped callback.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.WebChromeClient;

public class CustomViewCallbackWrapper implements WebChromeClient.CustomViewCallback {
  private android.webkit.WebChromeClient.CustomViewCallback customViewCallback;

  public CustomViewCallbackWrapper(
      android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {
    this.customViewCallback = customViewCallback;
  }

  @Override public void onCustomViewHidden() {
    customViewCallback.onCustomViewHidden();
  }
}
