/*
 * Holds a platform picture listener. The overload taking a platform WebView forwards each new
 * picture to it, while the override taking this library's WebView throws RuntimeException, so only
 * the platform-typed call path delivers pictures.
 */
package com.heytap.tbl.wrapper;

import android.graphics.Picture;

import com.heytap.tbl.webkit.WebView;

public class PictureListenerWrapper implements WebView.PictureListener {
  private android.webkit.WebView.PictureListener pictureListener;

  public PictureListenerWrapper(android.webkit.WebView.PictureListener pictureListener) {
    this.pictureListener = pictureListener;
  }

  @Override public void onNewPicture(WebView webView, Picture picture) {
    throw new RuntimeException("No Reach");
  }

  public void onNewPicture(android.webkit.WebView webView, Picture picture) {
    pictureListener.onNewPicture(webView, picture);
  }
}
