/*
 * Bridges system WebChromeClient callbacks to overloads that take TBL types. Each system override
 * converts its WebView, result, permission request or callback through TypeConversionUtils and
 * calls the TBL-typed overload, which a subclass overrides to receive TBL objects. The TBL
 * overloads do nothing or return false by default. As a result, an unmodified client reports each
 * JavaScript dialog as unhandled, denies permission requests and keeps quotas unchanged. A
 * converted view is null whenever the system WebView is not a TBL WebView.
 */
package com.heytap.tbl.webkit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

public class WebChromeClient extends android.webkit.WebChromeClient {
    public WebChromeClient() {
    }

    public interface CustomViewCallback extends android.webkit.WebChromeClient.CustomViewCallback {
    }

    public void onCloseWindow(WebView window) {
    }

    @Override
    public void onCloseWindow(android.webkit.WebView window) {
        this.onCloseWindow(TypeConversionUtils.toTblWebView(window));
    }

    /**
     * Forwards to the deprecated three-argument system onConsoleMessage, passing the line number
     * before the source id, then reports the message as unhandled by returning false;
     * consoleMessage must be non-null.
     */
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        this.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        return false;
    }

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        // Copies the four system fields into a new TBL ConsoleMessage; this constructor takes the
        // source id before the line number, the reverse of the three-argument overload.
        return this.onConsoleMessage(new ConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.messageLevel()));
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return this.onCreateWindow(TypeConversionUtils.toTblWebView(view), isDialog, isUserGesture, resultMsg);
    }

    @Override
    @Deprecated
    public void onExceededDatabaseQuota(String sysUrl, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, android.webkit.WebStorage.QuotaUpdater quotaUpdater) {
        // Grants exactly the current quota, so storage does not grow through this default.
        quotaUpdater.updateQuota(quota);
    }

    /**
     * Empty body: the callback is not invoked by this default.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * The bridge below does not reach this overload: toTblWebView's return type is the TBL
     * WebView, so Java picks the all-TBL overload above. The same holds for the matching
     * onJsBeforeUnload, onJsConfirm and onJsPrompt overloads.
     */
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        // A null system result becomes a null TBL result, and a non-null one gets a fresh
        // JsResultWrapper on each call.
        return this.onJsAlert(TypeConversionUtils.toTblWebView(view), url, message, TypeConversionUtils.toTblJsResult(result));
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return this.onJsBeforeUnload(TypeConversionUtils.toTblWebView(view), url, message, TypeConversionUtils.toTblJsResult(result));
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
        return this.onJsConfirm(TypeConversionUtils.toTblWebView(view), url, message, TypeConversionUtils.toTblJsResult(result));
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
        // The result goes through toTblJsPromptResult so the TBL overload receives a
        // JsPromptResult, not a plain JsResult.
        return this.onJsPrompt(TypeConversionUtils.toTblWebView(view), url, message, defaultValue, TypeConversionUtils.toTblJsPromptResult(result));
    }

    public void onPermissionRequest(PermissionRequest request) {
        // Denies by default, so a subclass must override this to grant any resource.
        request.deny();
    }

    @Override
    public void onPermissionRequest(android.webkit.PermissionRequest sysRequest) {
        this.onPermissionRequest(TypeConversionUtils.toTblPermissionRequest(sysRequest));
    }

    public void onPermissionRequestCanceled(PermissionRequest request) {
    }

    @Override
    public void onPermissionRequestCanceled(android.webkit.PermissionRequest sysRequest) {
        this.onPermissionRequestCanceled(TypeConversionUtils.toTblPermissionRequest(sysRequest));
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        this.onProgressChanged(TypeConversionUtils.toTblWebView(view), newProgress);
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, android.webkit.WebStorage.QuotaUpdater quotaUpdater) {
        // As in the database case, the app cache keeps its current quota.
        quotaUpdater.updateQuota(quota);
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    @Override
    public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
        this.onReceivedIcon(TypeConversionUtils.toTblWebView(view), icon);
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        this.onReceivedTitle(TypeConversionUtils.toTblWebView(view), title);
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    @Override
    public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
        this.onReceivedTouchIconUrl(TypeConversionUtils.toTblWebView(view), url, precomposed);
    }

    public void onRequestFocus(WebView view) {
    }

    @Override
    public void onRequestFocus(android.webkit.WebView sysWebView) {
        this.onRequestFocus(TypeConversionUtils.toTblWebView(sysWebView));
    }

    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    @Deprecated
    public void onShowCustomView(View view, int requestedOrientation, android.webkit.WebChromeClient.CustomViewCallback callback) {
        // This deprecated path, which carries an orientation, goes to the deprecated TBL overload,
        // not to the two-argument one.
        this.onShowCustomView(view, requestedOrientation, TypeConversionUtils.toTblCustomViewCallback(callback));
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    /**
     * Final, so subclasses cannot intercept the system call and must override the two-argument TBL
     * overload instead.
     */
    @Override
    public final void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
        this.onShowCustomView(view, TypeConversionUtils.toTblCustomViewCallback(callback));
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    /**
     * The chooser params stay the system type; only the WebView is converted.
     */
    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        return this.onShowFileChooser(TypeConversionUtils.toTblWebView(webView), filePathCallback, fileChooserParams);
    }

    /**
     * Empty, so the visited-history callback is never given a value.
     */
    @Override
    public void getVisitedHistory(ValueCallback<String[]> valueCallback) {
    }

    @Override
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Answers the pending upload with null, meaning no file was chosen.
        uploadFile.onReceiveValue(null);
    }
}
