/*
 * Exposes the platform's render-process-gone detail through this library's type, reading whether
 * the renderer crashed and its priority at exit from the wrapped object. NewApi lint is
 * suppressed, and there is no version guard here.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;

import com.heytap.tbl.webkit.RenderProcessGoneDetail;

@SuppressLint("NewApi")
public class RenderProcessGoneDetailWrapper extends RenderProcessGoneDetail {
  private android.webkit.RenderProcessGoneDetail renderProcessGoneDetail;

  public RenderProcessGoneDetailWrapper(
      android.webkit.RenderProcessGoneDetail renderProcessGoneDetail) {
    this.renderProcessGoneDetail = renderProcessGoneDetail;
  }

  @Override public boolean didCrash() {
    return renderProcessGoneDetail.didCrash();
  }

  @Override public int rendererPriorityAtExit() {
    return renderProcessGoneDetail.rendererPriorityAtExit();
  }
}
