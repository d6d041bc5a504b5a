/*
 * Adapts a platform HTTP authentication handler to this library's HttpAuthHandler, so replies to
 * an auth challenge and the stored-credential query act on the wrapped handler.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.HttpAuthHandler;

public class HttpAuthHandlerWrapper extends HttpAuthHandler {
  private android.webkit.HttpAuthHandler httpAuthHandler;

  public HttpAuthHandlerWrapper(android.webkit.HttpAuthHandler httpAuthHandler) {
    this.httpAuthHandler = httpAuthHandler;
  }

  @Override public void cancel() {
    httpAuthHandler.cancel();
  }

  @Override public void proceed(String username, String password) {
    httpAuthHandler.proceed(username, password);
  }

  @Override public boolean useHttpAuthUsernamePassword() {
    return httpAuthHandler.useHttpAuthUsernamePassword();
  }
}
