/*
 * Callback invoked when the page reports that its mini-card work is complete.
 */
package com.nearme.play.sdk.webview;

public interface IMiniPageListener {

  /**
   * 完成动作
   */
  void onMiniPageCompleted();
}
