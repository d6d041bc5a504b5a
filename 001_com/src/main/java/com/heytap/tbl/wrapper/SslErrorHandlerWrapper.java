/*
 * Adapts a platform SSL error handler to this library's SslErrorHandler, so cancel and proceed
 * decide the wrapped platform request.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.SslErrorHandler;

public class SslErrorHandlerWrapper extends SslErrorHandler {
  private android.webkit.SslErrorHandler sslErrorHandler;

  public SslErrorHandlerWrapper(android.webkit.SslErrorHandler sslErrorHandler) {
    this.sslErrorHandler = sslErrorHandler;
  }

  @Override public void cancel() {
    sslErrorHandler.cancel();
  }

  @Override public void proceed() {
    sslErrorHandler.proceed();
  }
}
