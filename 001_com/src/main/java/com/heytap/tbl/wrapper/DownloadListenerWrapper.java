/*
 * Presents a platform DownloadListener as this library's DownloadListener, forwarding each
 * download start with its URL, user agent, content disposition, MIME type and length unchanged.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.DownloadListener;

public class DownloadListenerWrapper implements DownloadListener {
  private android.webkit.DownloadListener downloadListener;

  public DownloadListenerWrapper(android.webkit.DownloadListener downloadListener) {
    this.downloadListener = downloadListener;
  }

  @Override public void onDownloadStart(String url, String userAgent, String contentDisposition,
      String mimetype, long contentLength) {
    downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
  }
}
