/*
 * Base class of chrome-side callbacks whose handlers receive this package's IWebView instead of a
 * platform view. Every body is a default. Most do nothing, and each Boolean handler returns false
 * except onJsTimeout, which returns true. Three defaults answer their platform callback at once:
 * geolocation is denied, the database quota is kept, and openFileChooser reports null. Subclasses
 * can override only the open members, while onRequestFocus, the three-argument onShowCustomView
 * and onPermissionRequestCanceled are final and empty.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebStorage

open class WebChromeClient() {

    open fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback) {
        // Denies the origin, and the last argument false asks that the decision not be retained.
        callback.invoke(origin, false, false)
    }

    open fun onGeolocationPermissionsHidePrompt() {
    }

    /**
     * Leaves callback uninvoked, so no visited-history list is supplied by default.
     */
    open fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
    }

    open fun onProgressChanged(webView: IWebView, newProgress: Int) {

    }

    open fun onReceivedTitle(webView: IWebView, t: String?) {

    }

    open fun onReceivedIcon(webView: IWebView, iconBmp: Bitmap?) {

    }

    open fun onReceivedTouchIconUrl(webView: IWebView, url: String?, precomposed: Boolean) {

    }

    open fun onShowCustomView(
        view: View,
        callback: CustomViewCallback
    ) {

    }

    open fun onHideCustomView() {

    }

    open fun onCreateWindow(
        webView: IWebView,
        isDialog: Boolean, isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        return false
    }

    fun onRequestFocus(webView: IWebView) {

    }

    open fun onCloseWindow(webView: IWebView) {

    }

    /**
     * The four JS dialog handlers return false and never call result, so this class leaves the
     * JsResult unresolved.
     */
    open fun onJsAlert(
        webView: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        return false
    }

    open fun onJsConfirm(
        webView: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        return false
    }

    open fun onJsPrompt(
        webView: IWebView,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResultWrapper
    ): Boolean {
        return false
    }

    open fun onJsBeforeUnload(
        webView: IWebView,
        url: String?,
        message: String?,
        result: JsResult
    ): Boolean {
        return false
    }

    @Deprecated("")
    open fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        currentQuota: Long,
        estimatedSize: Long,
        totalUsedQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater
    ) {
        // Grants no extra space: the quota is set back to currentQuota, so with currentQuota 5 MB
        // and estimatedSize 8 MB the limit stays 5 MB.
        quotaUpdater.updateQuota(currentQuota)
    }

    @Deprecated("")
    open fun onJsTimeout(): Boolean {
        return true
    }

    open fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return false
    }

    /**
     * Both media getters return null unless a subclass overrides them.
     */
    open val defaultVideoPoster: Bitmap?
        get() = null

    open val videoLoadingProgressView: View?
        get() = null

    open fun openFileChooser(valueCallback: ValueCallback<Uri?>, acceptType: String, capture: String)
    {
        // Reports null right away, so the callback completes with no file chosen.
        valueCallback.onReceiveValue(null);
    }

    /**
     * This overload is not open and ignores its parameters; the two-argument onShowCustomView
     * above is the one subclasses can override.
     */
    @Deprecated("")
    @Suppress("UNUSED_PARAMETER")
    fun onShowCustomView(
        view: View,
        requestedOrientation: Int,
        callback: CustomViewCallback
    ) {

    }

    /**
     * Returns false and never calls filePathCallback.
     */
    open fun onShowFileChooser(
        webView: IWebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean = false

    /**
     * By default this neither grants nor denies request.
     */
    open fun onPermissionRequest(request: PermissionRequest) {
    }

    fun onPermissionRequestCanceled(request: PermissionRequest) {
    }
}
