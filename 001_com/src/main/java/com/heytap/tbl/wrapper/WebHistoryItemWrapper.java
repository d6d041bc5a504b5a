/*
 * Presents one platform history entry through this library's WebHistoryItem, reading the favicon,
 * id, original URL, title and URL from the wrapped platform item on each call. clone is
 * unsupported and throws RuntimeException.
 */
package com.heytap.tbl.wrapper;

import android.graphics.Bitmap;

import com.heytap.tbl.webkit.WebHistoryItem;

public class WebHistoryItemWrapper extends WebHistoryItem {
  /**
   * Public, so code holding the wrapper can reach the platform item directly.
   */
  public android.webkit.WebHistoryItem webHistoryItem;

  public WebHistoryItemWrapper(android.webkit.WebHistoryItem webHistoryItem) {
    this.webHistoryItem = webHistoryItem;
  }

  @Override public WebHistoryItem clone() {
    throw new RuntimeException("No Reach");
  }

  @Override public Bitmap getFavicon() {
    return webHistoryItem.getFavicon();
  }

  @Deprecated @Override public int getId() {
    return webHistoryItem.getId();
  }

  @Override public String getOriginalUrl() {
    return webHistoryItem.getOriginalUrl();
  }

  @Override public String getTitle() {
    return webHistoryItem.getTitle();
  }

  @Override public String getUrl() {
    return webHistoryItem.getUrl();
  }
}
