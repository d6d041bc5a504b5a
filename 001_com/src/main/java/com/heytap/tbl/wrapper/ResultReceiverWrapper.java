/*
 * Relays platform JsResult completion to the receiver of the wrapped library JsResult, passing
 * that library result and ignoring the platform argument.
 */
package com.heytap.tbl.wrapper;

import android.webkit.JsResult;

public class ResultReceiverWrapper implements JsResult.ResultReceiver {
  private com.heytap.tbl.webkit.JsResult jsResult;

  public ResultReceiverWrapper(com.heytap.tbl.webkit.JsResult jsResult) {
    this.jsResult = jsResult;
  }

  @Override public void onJsResultComplete(JsResult result) {
    this.jsResult.getReceiver().onJsResultComplete(this.jsResult);
  }
}
