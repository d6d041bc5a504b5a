/*
 * Adapts a platform JsResult to this library's JsResult, sending cancel and confirm to the wrapped
 * result.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.JsResult;

public class JsResultWrapper extends JsResult {
  private android.webkit.JsResult jsResult;

  /**
   * Only instances built from a platform JsResult have a target for cancel and confirm.
   */
  public JsResultWrapper(ResultReceiver handler) {
    super(handler);
  }

  @Override public void cancel() {
    jsResult.cancel();
  }

  @Override public void confirm() {
    jsResult.confirm();
  }

  public JsResultWrapper(android.webkit.JsResult jsResult) {
    this.jsResult = jsResult;
  }
}
