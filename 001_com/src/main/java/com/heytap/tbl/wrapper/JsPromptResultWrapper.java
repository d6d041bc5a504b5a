/*
 * Adapts a platform JsPromptResult to this library's type so that cancel and both confirm forms
 * answer the wrapped platform prompt.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.JsPromptResult;
import com.heytap.tbl.webkit.JsResult;

public class JsPromptResultWrapper extends JsPromptResult {
  private android.webkit.JsPromptResult jsPromptResult;

  /**
   * Sets only the superclass receiver; the forwarding methods need an instance made by the
   * constructor that takes a platform result.
   */
  public JsPromptResultWrapper(JsResult.ResultReceiver handler) {
    super(handler);
  }

  @Override public void cancel() {
    jsPromptResult.cancel();
  }

  @Override public void confirm() {
    jsPromptResult.confirm();
  }

  @Override public void confirm(String result) {
    jsPromptResult.confirm(result);
  }

  public JsPromptResultWrapper(android.webkit.JsPromptResult jsPromptResult) {
    this.jsPromptResult = jsPromptResult;
  }
}
