/*
 * Base set of page-event callbacks whose names match android.webkit.WebViewClient but which
 * receive the IWebView wrapper instead of an engine view. Most callbacks do nothing. The
 * request-based overloads fall through to the URL-string forms, so a subclass that overrides only
 * the string version still sees those calls. Auth, SSL and client-certificate challenges are
 * refused by default, and form resubmission and redirect overflow send the cancel message.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

import androidx.annotation.RequiresApi

public open class WebViewClient {

    /**
     * Default false; under the platform contract, true would mean the client took over this
     * navigation.
     */
    public open fun shouldOverrideUrlLoading(webView: IWebView, url: String?): Boolean {
        return false
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public open fun shouldOverrideUrlLoading(
        webView: IWebView,
        request: WebResourceRequest
    ): Boolean {
        // Passes request.url as a string to the URL overload, so a subclass overriding only that
        // overload also decides request-based navigations.
        return shouldOverrideUrlLoading(webView, request.url.toString())
    }

    public open fun onPageFinished(webView: IWebView, url: String?) {
        // Do nothing here
    }

    public open fun onPageStarted(webView: IWebView, url: String?, favicon: Bitmap?) {
        // Do nothing here
    }

    /**
     * Declared without open, like several callbacks below, so subclasses cannot override it.
     */
    public fun onScaleChanged(webView: IWebView, oldScale: Float, newScale: Float) {
        // Do nothing here
    }

    public open fun onFormResubmission(
        webView: IWebView,
        dontResend: Message,
        resend: Message?
    ) {
        // Declines to repost the form data by sending dontResend; resend is never used here.
        dontResend.sendToTarget()
    }

    public open fun doUpdateVisitedHistory(
        webView: IWebView,
        url: String?,
        isReload: Boolean
    ) {
        // Do nothing here
    }

    public fun onPageCommitVisible(webView: IWebView, url: String?) {
        // Do nothing here
    }

    public open fun shouldInterceptRequest(
        webView: IWebView,
        url: String?
    ): WebResourceResponse? {
        // Do nothing here
        return null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public open fun shouldInterceptRequest(
        webView: IWebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // Falls back to the URL overload; a null result supplies no substitute response.
        return shouldInterceptRequest(webView, request.url.toString())
    }

    public fun onReceivedLoginRequest(
        webView: IWebView,
        realm: String?,
        account: String?,
        args: String?
    ) {
        // Do nothing here
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public open fun shouldInterceptRequest(
        webView: IWebView,
        request: WebResourceRequest,
        extras: Bundle?
    ): WebResourceResponse? {
        // Drops extras and chains to the two-argument overload, which chains to the URL one, so
        // overriding any level covers all three.
        return shouldInterceptRequest(webView, request)
    }

    /**
     * Always false here; under the platform contract, false means the crash was not handled.
     */
    public fun onRenderProcessGone(webView: IWebView, detail: RenderProcessGoneDetail?): Boolean {
        return false
    }

    public open fun onLoadResource(webView: IWebView, url: String?) {
        // Do nothing here
    }

    public fun onUnhandledKeyEvent(webView: IWebView, event: KeyEvent?) {
        // Do nothing here
    }

    public fun shouldOverrideKeyEvent(webView: IWebView, event: KeyEvent?): Boolean {
        return false
    }

    public open fun onReceivedError(
        webView: IWebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Do nothing here
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public open fun onReceivedError(
        webView: IWebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Do nothing here
    }

    public open fun onReceivedHttpAuthRequest(
        webView: IWebView,
        handler: HttpAuthHandler,
        host: String?,
        realm: String?
    ) {
        // Refuses the credential challenge; the method returns Unit, so returning cancel() just
        // ends it after cancelling.
        return handler.cancel()
    }

    public open fun onReceivedHttpError(
        webView: IWebView,
        request: WebResourceRequest,
        response: WebResourceResponse
    ) {
        // Do nothing here
    }

    public open fun onReceivedSslError(
        webView: IWebView,
        handler: SslErrorHandler,
        error: SslError?
    ) {
        // Cancels on every SSL error, including a null error; continuing past one needs an
        // override.
        handler.cancel()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public fun onReceivedClientCertRequest(
        webView: IWebView,
        request: ClientCertRequest
    ) {
        // Declines to supply any client certificate for the request.
        request.cancel()
    }

    @Suppress("DEPRECATION")
    @Deprecated("")
    public fun onTooManyRedirects(
        webView: IWebView,
        cancelMsg: Message?,
        continueMsg: Message?
    ) {
        // Does nothing when cancelMsg is null; continueMsg is never sent, so redirects are not
        // followed.
        cancelMsg?.sendToTarget()
    }

    /**
     * Negative error codes for the errorCode parameter of the four-argument onReceivedError,
     * running from -1 down to -16 without gaps.
     */
    public companion object {
        public const val ERROR_UNKNOWN: Int = -1
        public const val ERROR_HOST_LOOKUP: Int = -2
        public const val ERROR_UNSUPPORTED_AUTH_SCHEME: Int = -3
        public const val ERROR_AUTHENTICATION: Int = -4
        public const val ERROR_PROXY_AUTHENTICATION: Int = -5
        public const val ERROR_CONNECT: Int = -6
        public const val ERROR_IO: Int = -7
        public const val ERROR_TIMEOUT: Int = -8
        public const val ERROR_REDIRECT_LOOP: Int = -9
        public const val ERROR_UNSUPPORTED_SCHEME: Int = -10
        public const val ERROR_FAILED_SSL_HANDSHAKE: Int = -11
        public const val ERROR_BAD_URL: Int = -12
        public const val ERROR_FILE: Int = -13
        public const val ERROR_FILE_NOT_FOUND: Int = -14
        public const val ERROR_TOO_MANY_REQUESTS: Int = -15
        public const val INTERCEPT_BY_ISP: Int = -16
    }

    /**
     * Has no members; onRenderProcessGone takes it nullable, so a null detail is allowed.
     */
    public interface RenderProcessGoneDetail
}
