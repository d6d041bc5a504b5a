/*
 * Presents the platform back/forward history through this library's type. The current index and
 * the size come straight from the wrapped list, and each returned entry is wrapped anew in a
 * WebHistoryItemWrapper. clone is unsupported and throws RuntimeException.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.WebBackForwardList;
import com.heytap.tbl.webkit.WebHistoryItem;

public class WebBackForwardListWrapper extends WebBackForwardList {
  private android.webkit.WebBackForwardList webBackForwardList;

  public WebBackForwardListWrapper(android.webkit.WebBackForwardList webBackForwardList) {
    this.webBackForwardList = webBackForwardList;
  }

  @Override public WebBackForwardList clone() {
    throw new RuntimeException("No Reach");
  }

  @Override public int getCurrentIndex() {
    return webBackForwardList.getCurrentIndex();
  }

  @Override public WebHistoryItem getItemAtIndex(int index) {
    // When the platform returns no item, null is returned rather than a wrapper around null.
    WebHistoryItem webHistoryItem = null;
    android.webkit.WebHistoryItem item = webBackForwardList.getItemAtIndex(index);
    if (item != null) {
      webHistoryItem = new WebHistoryItemWrapper(item);
    }
    return webHistoryItem;
  }

  @Override public int getSize() {
    return webBackForwardList.getSize();
  }

  @Override public WebHistoryItem getCurrentItem() {
    // Follows the same null rule as getItemAtIndex, and a fresh wrapper is made per call, so
    // repeated calls give different objects for one entry.
    WebHistoryItem webHistoryItem = null;
    android.webkit.WebHistoryItem item = webBackForwardList.getCurrentItem();
    if (item != null) {
      webHistoryItem = new WebHistoryItemWrapper(item);
    }
    return webHistoryItem;
  }
}
