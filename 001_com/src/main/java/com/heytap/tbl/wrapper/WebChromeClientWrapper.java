/*
 * Lets an app's platform WebChromeClient serve where this library's WebChromeClient is expected.
 * Each callback is forwarded to the wrapped platform client, and any return value is passed back
 * unchanged. Parameters typed with platform classes (WebView, PermissionRequest, ConsoleMessage,
 * ValueCallback) go through as they are. The four JavaScript dialog callbacks receive this
 * library's JsResult or JsPromptResult and convert it with TypeConversionUtils.toSysJsPromptResult
 * first, so the platform client's confirm or cancel acts on the converted result. Deprecated
 * callbacks are forwarded the same way as current ones.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.heytap.tbl.webkit.JsPromptResult;
import com.heytap.tbl.webkit.JsResult;
import com.heytap.tbl.webkit.TypeConversionUtils;
import com.heytap.tbl.webkit.WebChromeClient;

public class WebChromeClientWrapper extends WebChromeClient {
  /**
   * Set once in the constructor and dereferenced by every forwarding method, so a null client
   * fails on the first callback.
   */
  private android.webkit.WebChromeClient webChromeClient;

  public WebChromeClientWrapper(android.webkit.WebChromeClient webChromeClient) {
    this.webChromeClient = webChromeClient;
  }

  @Override public Bitmap getDefaultVideoPoster() {
    return webChromeClient.getDefaultVideoPoster();
  }

  @Override public View getVideoLoadingProgressView() {
    return webChromeClient.getVideoLoadingProgressView();
  }

  @Override
  public void getVisitedHistory(ValueCallback<String[]> callback) {
    webChromeClient.getVisitedHistory(callback);
  }

  @Override public void onCloseWindow(WebView window) {
    webChromeClient.onCloseWindow(window);
  }

  /**
   * Both console forms are forwarded; the ConsoleMessage form returns the platform client's
   * boolean, while the older three-argument form returns nothing.
   */
  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    return webChromeClient.onConsoleMessage(consoleMessage);
  }

  @Deprecated
  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
  }

  /**
   * resultMsg is passed on untouched, so when the platform client returns true, it is the one that
   * must deliver the new window through that message.
   */
  @Override public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
      Message resultMsg) {
    return webChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
  }

  @Deprecated @Override public void onExceededDatabaseQuota(String url, String databaseIdentifier,
      long quota, long estimatedDatabaseSize, long totalQuota,
      WebStorage.QuotaUpdater quotaUpdater) {
    webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
        totalQuota, quotaUpdater);
  }

  @Override public void onGeolocationPermissionsHidePrompt() {
    webChromeClient.onGeolocationPermissionsHidePrompt();
  }

  /**
   * The platform GeolocationPermissions callback is handed over directly, so the platform client
   * answers the origin's request through it.
   */
  @Override public void onGeolocationPermissionsShowPrompt(String origin,
      GeolocationPermissions.Callback callback) {
    webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
  }

  @Override public void onHideCustomView() {
    webChromeClient.onHideCustomView();
  }

  /**
   * Alert, beforeunload, confirm and prompt all go through the same toSysJsPromptResult
   * conversion, even though only onJsPrompt receives a JsPromptResult. The platform client's
   * boolean is returned as given; true means it will settle the result itself.
   */
  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    return webChromeClient.onJsAlert(view, url, message,
        TypeConversionUtils.toSysJsPromptResult(result));
  }

  @Override
  public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
    return webChromeClient.onJsBeforeUnload(view, url, message,
        TypeConversionUtils.toSysJsPromptResult(result));
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    return webChromeClient.onJsConfirm(view, url, message,
        TypeConversionUtils.toSysJsPromptResult(result));
  }

  @Override public boolean onJsPrompt(WebView view, String url, String message,
      String defaultValue, JsPromptResult result) {
    return webChromeClient.onJsPrompt(view, url, message, defaultValue,
        TypeConversionUtils.toSysJsPromptResult(result));
  }

  @Deprecated @Override public boolean onJsTimeout() {
    return webChromeClient.onJsTimeout();
  }

  /**
   * The request objects are platform PermissionRequest instances and pass through without
   * wrapping, with NewApi lint suppressed for both permission callbacks.
   */
  @SuppressLint("NewApi") @Override public void onPermissionRequest(PermissionRequest request) {
    webChromeClient.onPermissionRequest(request);
  }

  @SuppressLint("NewApi") @Override
  public void onPermissionRequestCanceled(PermissionRequest request) {
    webChromeClient.onPermissionRequestCanceled(request);
  }

  @Override public void onProgressChanged(WebView view, int newProgress) {
    webChromeClient.onProgressChanged(view, newProgress);
  }

  @Deprecated @Override public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
      WebStorage.QuotaUpdater quotaUpdater) {
    webChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
  }

  @Override public void onReceivedIcon(WebView view, Bitmap icon) {
    webChromeClient.onReceivedIcon(view, icon);
  }

  @Override public void onReceivedTitle(WebView view, String title) {
    webChromeClient.onReceivedTitle(view, title);
  }

  @Override public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
  }

  @Override public void onRequestFocus(WebView view) {
    webChromeClient.onRequestFocus(view);
  }

  /**
   * Both custom-view overloads reach the matching platform overload, and this one also passes the
   * requested orientation.
   */
  @Deprecated @Override
  public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
    webChromeClient.onShowCustomView(view, requestedOrientation, callback);
  }

  @Override public void onShowCustomView(View view, CustomViewCallback callback) {
    webChromeClient.onShowCustomView(view, callback);
  }

  /**
   * The platform's own FileChooserParams and the filePathCallback pass through, so the platform
   * client delivers the chosen URIs directly through that callback.
   */
  @SuppressLint("NewApi") @Override public boolean onShowFileChooser(WebView webView,
      ValueCallback<Uri[]> filePathCallback,
      android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
    return webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
  }

  /**
   * The older single-URI chooser is forwarded with its accept type and capture strings unchanged.
   */
  @Deprecated @Override
  public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    webChromeClient.openFileChooser(uploadFile, acceptType, capture);
  }
}
