/*
 * Exposes the platform cookie manager through this library's CookieManager type. Each public
 * operation, including the private-browsing overloads of getCookie and hasCookies, goes straight
 * to the wrapped platform instance, and results and callbacks come back untouched. The two
 * protected file-scheme hooks are not forwarded and throw AbstractMethodError if reached. Methods
 * marked NewApi have no runtime version check here, so they rely on the running platform providing
 * them.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;
import android.webkit.ValueCallback;

import com.heytap.tbl.webkit.CookieManager;
import com.heytap.tbl.webkit.WebView;

public class CookieManagerWrapper extends CookieManager {
  private android.webkit.CookieManager cookieManager;

  public CookieManagerWrapper(android.webkit.CookieManager cookieManager) {
    this.cookieManager = cookieManager;
  }

  /**
   * Throws instead of delegating, so any base-class path that calls this hook fails with
   * AbstractMethodError rather than returning a value.
   */
  protected boolean allowFileSchemeCookiesImpl() {
    throw new AbstractMethodError();
  }

  @Override public boolean acceptCookie() {
    return cookieManager.acceptCookie();
  }

  /**
   * The library WebView is handed as-is to the platform method that takes a platform WebView,
   * which compiles only because the library type is assignable to it.
   */
  @SuppressLint("NewApi") @Override
  public boolean acceptThirdPartyCookies(WebView webview) {
    return cookieManager.acceptThirdPartyCookies(webview);
  }

  @SuppressLint("NewApi") @Override public void flush() {
    cookieManager.flush();
  }


  @Override public String getCookie(String url) {
    return cookieManager.getCookie(url);
  }

  @Override public boolean hasCookies() {
    return cookieManager.hasCookies();
  }

  /**
   * The deprecated synchronous removals are forwarded alongside their callback-based replacements;
   * only the replacements report completion through a ValueCallback.
   */
  @Deprecated @Override public void removeAllCookie() {
    cookieManager.removeAllCookie();
  }

  @SuppressLint("NewApi") @Override
  public void removeAllCookies(ValueCallback<Boolean> uploadMsg) {
    cookieManager.removeAllCookies(uploadMsg);
  }

  @Deprecated @Override public void removeExpiredCookie() {
    cookieManager.removeExpiredCookie();
  }

  @Deprecated @Override public void removeSessionCookie() {
    cookieManager.removeSessionCookie();
  }

  @SuppressLint("NewApi") @Override
  public void removeSessionCookies(ValueCallback<Boolean> callback) {
    cookieManager.removeSessionCookies(callback);
  }

  @Override public void setAcceptCookie(boolean accept) {
    cookieManager.setAcceptCookie(accept);
  }

  /**
   * Like allowFileSchemeCookiesImpl, this ends in AbstractMethodError instead of changing the
   * platform setting.
   */
  protected void setAcceptFileSchemeCookiesImpl(boolean accept) {
    throw new AbstractMethodError();
  }

  @SuppressLint("NewApi") @Override
  public void setAcceptThirdPartyCookies(WebView webview, boolean accept) {
    cookieManager.setAcceptThirdPartyCookies(webview, accept);
  }

  @Override public void setCookie(String url, String value) {
    cookieManager.setCookie(url, value);
  }

  @Override public String getCookie(String url, boolean privateBrowsing) {
    return cookieManager.getCookie(url, privateBrowsing);
  }

  @Override public boolean hasCookies(boolean privateBrowsing) {
    return cookieManager.hasCookies(privateBrowsing);
  }

  /**
   * The callback is passed through, so the platform reports whether the cookie was set directly to
   * the caller's ValueCallback.
   */
  @SuppressLint("NewApi") @Override
  public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
    cookieManager.setCookie(url, value, callback);
  }
}
