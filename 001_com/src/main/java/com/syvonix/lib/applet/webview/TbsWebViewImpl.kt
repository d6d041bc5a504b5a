/*
 * Wraps a com.tencent.smtt WebView behind the IWebView interface, so callers work with
 * android.webkit-style types instead of the SDK's own ones. The SDK view is created lazily the
 * first time the private webView property is read, and most IWebView members simply forward to it.
 * Clients set by callers are never handed to the SDK directly: each setter builds an anonymous SDK
 * client that converts every SDK argument through an adapter or a to… conversion function, then
 * calls the caller's client with this wrapper in place of the SDK view. JavaScript evaluation
 * checks isDestroyed and is posted to the main thread when it is called from another thread.
 */
package com.syvonix.lib.applet.webview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.net.Uri
import android.net.http.SslCertificate
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebSettings

import androidx.annotation.RequiresApi

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.tencent.smtt.export.external.interfaces.ClientCertRequest
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebStorage
import com.tencent.smtt.sdk.WebView

/**
 * Holds the caller-facing clients alongside a lazily built SDK view. Any member that touches
 * webView creates the view on first use, including plain getters such as isUseX5Core, url or
 * settings.
 */
class TbsWebViewImpl(context: Context) : IWebView {

    /**
     * Read by executeJavaScript before it runs a script and again inside the task it posts. While
     * this is true, scripts are logged with FLog.w and dropped instead of evaluated.
     */
    override var isDestroyed: Boolean = false
    /**
     * Stored by setOnScrollListener. Nothing in this class calls the listener, so scroll events
     * reach it only through code elsewhere in the module that reads this internal field.
     */
    internal var scrollListener: IWebView.ScrollListener? = null
    /**
     * Required by IWebView. This class only holds the value, defaulting to false, and never reads
     * it itself.
     */
    override var isWebViewShouldBeTouched: Boolean = false

    /**
     * Kotlin's lazy with no mode argument is synchronized, so the SDK view is built at most once
     * even if two threads touch it first. The initializer object is constructed with this wrapper
     * and the context.
     */
    private val webViewLazy: Lazy<WebView> = lazy(ContextWebViewProvider(this, context))

    /**
     * The caller's client, kept only so getWebViewClient can return the same object that was set.
     * The SDK itself holds the anonymous wrapper built in setWebViewClient.
     */
    private var webViewClient: WebViewClient? = null
    override fun getWebViewClient() = webViewClient
    /**
     * Passing null clears the SDK client too. Otherwise each SDK callback below ignores its own
     * webView argument and passes this wrapper instead, so the caller's client only ever sees an
     * IWebView. Return values from the caller go back to the SDK unchanged.
     */
    override fun setWebViewClient(value: WebViewClient?) {
            webView.setWebViewClient(if (value == null) null else
                object : com.tencent.smtt.sdk.WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        webView: WebView?,
                        url: String?
                    ): Boolean {
                        return value.shouldOverrideUrlLoading(this@TbsWebViewImpl, url)
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun shouldOverrideUrlLoading(
                        webView: WebView?,
                        request: WebResourceRequest
                    ): Boolean {
                        // The SDK request is converted with toWebResourceRequest before the caller
                        // sees it. The annotation limits this overload, and the other
                        // request-based ones below, to Lollipop and later.
                        return value.shouldOverrideUrlLoading(this@TbsWebViewImpl, request.toWebResourceRequest())
                    }

                    override fun doUpdateVisitedHistory(
                        webView: WebView?,
                        url: String?,
                        isReload: Boolean
                    ) {
                        value.doUpdateVisitedHistory(this@TbsWebViewImpl, url, isReload)
                    }

                    override fun onPageCommitVisible(
                        webView: WebView?,
                        url: String?
                    ) {
                        value.onPageCommitVisible(this@TbsWebViewImpl, url)
                    }

                    override fun onPageFinished(webView: WebView?, url: String?) {
                        value.onPageFinished(this@TbsWebViewImpl, url)
                    }

                    override fun onPageStarted(
                        webView: WebView?,
                        url: String?,
                        favicon: Bitmap?
                    ) {
                        value.onPageStarted(this@TbsWebViewImpl, url, favicon)
                    }

                    override fun onReceivedError(
                        webView: WebView?,
                        errorCode: Int,
                        description: String?,
                        failingUrl: String?
                    ) {
                        // The legacy overload passes the error code, description and failing URL
                        // as plain values, so no adapter is needed here, unlike the request-based
                        // overload below.
                        value.onReceivedError(this@TbsWebViewImpl, errorCode, description, failingUrl)
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun onReceivedError(
                        webView: WebView?,
                        request: WebResourceRequest,
                        error: com.tencent.smtt.export.external.interfaces.WebResourceError?
                    ) {
                        // The SDK error is nullable and goes into WebResourceErrorAdapter as it
                        // is. The request is converted the same way as in
                        // shouldOverrideUrlLoading.
                        value.onReceivedError(this@TbsWebViewImpl, request.toWebResourceRequest(), WebResourceErrorAdapter(error))
                    }

                    override fun onReceivedHttpAuthRequest(
                        webView: WebView?,
                        handler: com.tencent.smtt.export.external.interfaces.HttpAuthHandler?,
                        host: String?,
                        realm: String?
                    ) {
                        // The possibly null SDK handler goes into HttpAuthHandlerAdapter
                        // unchanged. Host and realm are passed through as they are.
                        value.onReceivedHttpAuthRequest(this@TbsWebViewImpl, HttpAuthHandlerAdapter(handler), host, realm)
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun onReceivedHttpError(
                        webView: WebView?,
                        request: WebResourceRequest,
                        errorResponse: WebResourceResponse
                    ) {

                        // This is the only client callback wrapped in a try. An exception thrown
                        // while converting the request or response, or by the caller's own
                        // handler, is printed and swallowed instead of propagating back into the
                        // SDK.
                        try {
                            value.onReceivedHttpError(this@TbsWebViewImpl, request.toWebResourceRequest(), errorResponse.toWebResourceResponse())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFormResubmission(
                        webView: WebView?,
                        dontResend: Message,
                        resend: Message?
                    ) {
                        // Both Message objects are the SDK's own and reach the caller untouched,
                        // so the caller answers by sending one of them.
                        value.onFormResubmission(this@TbsWebViewImpl, dontResend, resend)
                    }

                    override fun onReceivedLoginRequest(
                        webView: WebView?,
                        realm: String?,
                        account: String?,
                        args: String?
                    ) {
                        value.onReceivedLoginRequest(this@TbsWebViewImpl, realm, account, args)
                    }

                    override fun onReceivedSslError(
                        webView: WebView?,
                        handler: com.tencent.smtt.export.external.interfaces.SslErrorHandler?,
                        error: SslError
                    ) {
                        // A new android.net.http.SslError is built from the SDK error's primary
                        // error, certificate and URL. Only that primary error code is carried into
                        // the android object the caller receives.
                        value.onReceivedSslError(
                            this@TbsWebViewImpl,
                            SslErrorHandlerAdapter(handler),
                            android.net.http.SslError(error.primaryError, error.certificate, error.url)
                        )
                    }

                    override fun onScaleChanged(
                        webView: WebView?,
                        oldScale: Float,
                        newScale: Float
                    ) {
                        value.onScaleChanged(this@TbsWebViewImpl, oldScale, newScale)
                    }

                    override fun onTooManyRedirects(
                        webView: WebView?,
                        cancelMsg: Message?,
                        continueMsg: Message?
                    ) {
                        // The cancel and continue messages pass through as they are, like in
                        // onFormResubmission.
                        value.onTooManyRedirects(this@TbsWebViewImpl, cancelMsg, continueMsg)
                    }

                    override fun onUnhandledKeyEvent(webView: WebView?, event: KeyEvent?) {
                        value.onUnhandledKeyEvent(this@TbsWebViewImpl, event)
                    }

                    override fun shouldOverrideKeyEvent(
                        webView: WebView?,
                        event: KeyEvent?
                    ): Boolean {
                        return value.shouldOverrideKeyEvent(this@TbsWebViewImpl, event)
                    }

                    override fun onLoadResource(webView: WebView?, url: String?) {
                        value.onLoadResource(this@TbsWebViewImpl, url)
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun onReceivedClientCertRequest(
                        webView: WebView?,
                        request: ClientCertRequest
                    ) {
                        // The SDK request is wrapped in ClientCertRequestAdapter so the caller's
                        // client receives its own request type.
                        value.onReceivedClientCertRequest(this@TbsWebViewImpl, ClientCertRequestAdapter(request))
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun shouldInterceptRequest(
                        webView: WebView?,
                        url: String?
                    ): WebResourceResponse? {
                        // The caller returns an android-side response or null. The safe call keeps
                        // null as null, which by WebView convention lets the resource load
                        // normally. A non-null response is converted into the SDK type with
                        // toWebResourceResponse.
                        return value.shouldInterceptRequest(this@TbsWebViewImpl, url)
                            ?.toWebResourceResponse()
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun shouldInterceptRequest(
                        webView: WebView?,
                        request: WebResourceRequest
                    ): WebResourceResponse? {
                        // The same null-preserving conversion as the URL overload, but the SDK
                        // request is converted first so the caller sees headers and method through
                        // its own type.
                        return value.shouldInterceptRequest(this@TbsWebViewImpl, request.toWebResourceRequest())
                            ?.toWebResourceResponse()
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun shouldInterceptRequest(
                        webView: WebView?,
                        request: WebResourceRequest,
                        bundle: Bundle?
                    ): WebResourceResponse? {
                        // This three-argument overload also forwards the SDK's extra Bundle
                        // unchanged to the caller's matching method.
                        return value.shouldInterceptRequest(this@TbsWebViewImpl, request.toWebResourceRequest(), bundle)
                            ?.toWebResourceResponse()

                    }

                    override fun onRenderProcessGone(
                        webView: WebView?,
                        detail: com.tencent.smtt.sdk.WebViewClient.RenderProcessGoneDetail?
                    ): Boolean {
                        // The detail is wrapped even when null. The Boolean the caller returns
                        // tells the SDK whether the loss of the render process was handled.
                        return value.onRenderProcessGone(this@TbsWebViewImpl, RenderProcessGoneDetailAdapter(detail))
                    }
                }
            )
            // Stored only after the SDK client has been installed. If installing throws,
            // getWebViewClient keeps returning the previous value.
            webViewClient = value
        }

    /**
     * The caller's chrome client, returned by getWebChromeClient. The SDK holds the anonymous
     * wrapper instead.
     */
    private var webChromeClient: WebChromeClient? = null
    override fun getWebChromeClient() = webChromeClient
    override fun setWebChromeClient(value: WebChromeClient?) {
            // Stored before the SDK client is installed, which is the opposite order from
            // setWebViewClient.
            webChromeClient = value
            // As with the view client, null clears the SDK chrome client. A non-null value gets an
            // anonymous SDK client that turns each SDK type into its android.webkit counterpart or
            // into an adapter.
            webView.setWebChromeClient(if (value == null) null else
                object : com.tencent.smtt.sdk.WebChromeClient() {

                    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                        // Builds an android.webkit.ConsoleMessage from the SDK message's text,
                        // source id, line number and level. Because the when is used as an
                        // expression it must be exhaustive, so these five branches cover every SDK
                        // level. Each one maps to the android level of the same name, for example
                        // SDK ERROR becomes android ERROR.
                        return value.onConsoleMessage(android.webkit.ConsoleMessage(
                            message.message(),
                            message.sourceId(),
                            message.lineNumber(),
                            when (message.messageLevel()) {
                                ConsoleMessage.MessageLevel.WARNING -> android.webkit.ConsoleMessage.MessageLevel.WARNING
                                ConsoleMessage.MessageLevel.TIP -> android.webkit.ConsoleMessage.MessageLevel.TIP
                                ConsoleMessage.MessageLevel.LOG -> android.webkit.ConsoleMessage.MessageLevel.LOG
                                ConsoleMessage.MessageLevel.DEBUG -> android.webkit.ConsoleMessage.MessageLevel.DEBUG
                                ConsoleMessage.MessageLevel.ERROR -> android.webkit.ConsoleMessage.MessageLevel.ERROR
                            }
                        ))
                    }

                    override fun getVisitedHistory(callback: com.tencent.smtt.sdk.ValueCallback<Array<String>>) {
                        // The SDK callback is wrapped in StringArrayCallbackAdapter before it is
                        // handed to the caller's client, which answers through that adapter.
                        value.getVisitedHistory(StringArrayCallbackAdapter(callback))
                    }

                    override fun onReceivedTouchIconUrl(
                        webView: WebView?,
                        url: String,
                        precomposed: Boolean
                    ) {
                        value.onReceivedTouchIconUrl(this@TbsWebViewImpl, url, precomposed)
                    }

                    override fun onPermissionRequest(request: PermissionRequest) {
                        // A granted-or-pending request uses PermissionRequestAdapter, while
                        // onPermissionRequestCanceled below uses PermissionRequestCopyAdapter for
                        // the same SDK type.
                        value.onPermissionRequest(PermissionRequestAdapter(request))
                    }

                    override fun getDefaultVideoPoster(): Bitmap? {
                        // Property syntax calls the caller's getDefaultVideoPoster getter, and a
                        // null result goes back to the SDK unchanged.
                        return value.defaultVideoPoster
                    }

                    override fun onShowCustomView(
                        view: View,
                        callback: IX5WebChromeClient.CustomViewCallback
                    ) {
                        // The two onShowCustomView overloads wrap the same SDK callback type in
                        // different classes. This one uses CustomViewCallbackAdapter, and the
                        // orientation overload uses CustomViewCallbackCopyAdapter.
                        value.onShowCustomView(view, CustomViewCallbackAdapter(callback))
                    }

                    override fun onShowCustomView(
                        view: View,
                        requestedOrientation: Int,
                        callback: IX5WebChromeClient.CustomViewCallback
                    ) {
                        // requestedOrientation is forwarded as the raw Int the SDK supplied.
                        value.onShowCustomView(view, requestedOrientation, CustomViewCallbackCopyAdapter(callback))
                    }

                    override fun getVideoLoadingProgressView(): View? {
                        // Like defaultVideoPoster, this reads the caller's getter, and a null view
                        // is passed back unchanged.
                        return value.videoLoadingProgressView
                    }

                    override fun onPermissionRequestCanceled(request: PermissionRequest) {
                        value.onPermissionRequestCanceled(PermissionRequestCopyAdapter(request))
                    }

                    override fun onReceivedTitle(webView: WebView?, title: String) {
                        value.onReceivedTitle(this@TbsWebViewImpl, title)
                    }

                    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
                        value.onProgressChanged(this@TbsWebViewImpl, newProgress)
                    }

                    override fun openFileChooser(
                        uploadFile: com.tencent.smtt.sdk.ValueCallback<Uri>,
                        acceptType: String,
                        capture: String
                    ) {
                        // The legacy single-file chooser: the SDK Uri callback is wrapped in
                        // UriCallbackAdapter, and acceptType and capture pass through as strings.
                        value.openFileChooser(UriCallbackAdapter(uploadFile), acceptType, capture)
                    }

                    override fun onJsTimeout(): Boolean {
                        return value.onJsTimeout()
                    }

                    override fun onHideCustomView() {
                        value.onHideCustomView()
                    }

                    override fun onCreateWindow(
                        webView: WebView?,
                        isDialog: Boolean,
                        isUserGesture: Boolean,
                        resultMsg: Message
                    ): Boolean {
                        // resultMsg is the SDK's Message and is passed on untouched. Whether a
                        // window is created depends on the Boolean the caller returns.
                        return value.onCreateWindow(this@TbsWebViewImpl, isDialog, isUserGesture, resultMsg)
                    }

                    override fun onCloseWindow(webView: WebView?) {
                        value.onCloseWindow(this@TbsWebViewImpl)
                    }

                    override fun onRequestFocus(webView: WebView?) {
                        value.onRequestFocus(this@TbsWebViewImpl)
                    }

                    override fun onReceivedIcon(webView: WebView?, icon: Bitmap) {
                        value.onReceivedIcon(this@TbsWebViewImpl, icon)
                    }

                    override fun onJsAlert(
                        webView: WebView?,
                        url: String?,
                        message: String?,
                        result: com.tencent.smtt.export.external.interfaces.JsResult
                    ): Boolean {
                        // The SDK JsResult is converted with toJsResult into the type the caller's
                        // client expects. onJsBeforeUnload and onJsConfirm below use the same
                        // conversion.
                        return value.onJsAlert(
                            this@TbsWebViewImpl, url, message, result.toJsResult()
                        )
                    }

                    override fun onJsBeforeUnload(
                        webView: WebView?,
                        url: String?,
                        message: String?,
                        result: com.tencent.smtt.export.external.interfaces.JsResult
                    ): Boolean {
                        return value.onJsBeforeUnload(
                            this@TbsWebViewImpl, url, message, result.toJsResult()
                        )
                    }

                    override fun onJsConfirm(
                        webView: WebView?,
                        url: String?,
                        message: String?,
                        result: com.tencent.smtt.export.external.interfaces.JsResult
                    ): Boolean {
                        return value.onJsConfirm(
                            this@TbsWebViewImpl, url, message, result.toJsResult()
                        )
                    }

                    override fun onJsPrompt(
                        webView: WebView?,
                        url: String?,
                        message: String?,
                        defaultValue: String?,
                        result: JsPromptResult
                    ): Boolean {
                        // Prompts use toJsPromptResult instead, so the caller can answer with text
                        // as well as confirm or cancel. defaultValue passes through as it is.
                        return value.onJsPrompt(
                            this@TbsWebViewImpl, url, message, defaultValue, result.toJsPromptResult()
                        )
                    }

                    override fun onGeolocationPermissionsShowPrompt(
                        origin: String?,
                        callback: GeolocationPermissionsCallback
                    ) {
                        // The SDK geolocation callback is wrapped in
                        // GeolocationPermissionsAdapter, and the origin string is passed through.
                        value.onGeolocationPermissionsShowPrompt(origin, GeolocationPermissionsAdapter(callback))
                    }

                    override fun onGeolocationPermissionsHidePrompt() {
                        value.onGeolocationPermissionsHidePrompt()
                    }

                    override fun onShowFileChooser(
                        webView: WebView?,
                        filePathCallback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
                        fileChooserParams: com.tencent.smtt.sdk.WebChromeClient.FileChooserParams
                    ): Boolean {
                        // Both the SDK callback and the SDK chooser parameters are wrapped, so the
                        // caller's client never holds an SDK file-chooser object.
                        return value.onShowFileChooser(
                            this@TbsWebViewImpl,
                            UriArrayCallbackAdapter(filePathCallback),
                            FileChooserParamsAdapter(fileChooserParams)
                        )
                    }

                    override fun onExceededDatabaseQuota(
                        url: String?,
                        databaseIdentifier: String?,
                        quota: Long,
                        estimatedDatabaseSize: Long,
                        totalQuota: Long,
                        quotaUpdater: WebStorage.QuotaUpdater
                    ) {
                        // The four quota figures are forwarded unchanged, and only the updater is
                        // wrapped, in QuotaUpdaterAdapter.
                        value.onExceededDatabaseQuota(
                            url,
                            databaseIdentifier,
                            quota,
                            estimatedDatabaseSize,
                            totalQuota,
                            QuotaUpdaterAdapter(quotaUpdater)
                        )
                    }

                }
            )
        }

    /**
     * Every read goes through the lazy, so the first call to any forwarding member creates the SDK
     * view.
     */
    private val webView: WebView
        get() = webViewLazy.value

    /**
     * True when the SDK view reports an x5WebViewExtension. A null extension is treated as the
     * core not being in use.
     */
    override val isUseX5Core: Boolean
        get() = webView.x5WebViewExtension != null

    /**
     * Always true for this implementation, whichever core the SDK ends up using.
     */
    override val isTbsWebView: Boolean
        get() = true

    /**
     * Returns the SDK WebView object itself as a View. setScrollBarEnabled applies its View-level
     * flags through this.
     */
    override fun getWebView(): View = webView

    override fun setOnScrollListener(listener: IWebView.ScrollListener?) {
        // Only stores the listener; see scrollListener.
        scrollListener = listener
    }

    override fun addJavascriptInterface(obj: Any, interfaceName: String) =
        webView.addJavascriptInterface(obj, interfaceName)

    /**
     * innerView is the SDK's inner view. The cast throws ClassCastException if that view is not a
     * ViewGroup, and the same holds for the overload below.
     */
    override fun addToInnerView(view: View, params: ViewGroup.LayoutParams) {
        (innerView as ViewGroup).addView(view, params)
    }

    override fun addToInnerView(view: View, width: Int, height: Int) {
        (innerView as ViewGroup).addView(view, width, height)
    }

    override fun canGoBack() = webView.canGoBack()

    override fun canGoBackOrForward(steps: Int) = webView.canGoBackOrForward(steps)

    override fun canGoForward() = webView.canGoForward()

    override fun canZoomIn() = webView.canZoomIn()

    override fun canZoomOut() = webView.canZoomOut()

    override fun capturePicture(): Picture? = webView.capturePicture()

    override fun clearCache(includeDiskFiles: Boolean) = webView.clearCache(includeDiskFiles)

    override fun clearFormData() = webView.clearFormData()

    override fun clearHistory() = webView.clearHistory()

    override fun clearSslPreferences() = webView.clearSslPreferences()

    override fun clearView() = webView.clearView()

    /**
     * The SDK history list is converted with toWebBackForwardList, so callers get the
     * android.webkit type.
     */
    override fun copyBackForwardList(): WebBackForwardList =
        webView.copyBackForwardList().toWebBackForwardList()

    override fun createPrintDocumentAdapter(documentName: String): Any? =
        webView.createPrintDocumentAdapter(documentName)

    /**
     * Forwards to the SDK view only. The isDestroyed flag that executeJavaScript checks is a
     * separate public property.
     */
    override fun destroy() = webView.destroy()

    override fun documentHasImages(response: Message) = webView.documentHasImages(response)

    /**
     * Example: called from a worker thread while isDestroyed is false, the script is queued on
     * MainThreadHandler. If isDestroyed becomes true before the queue runs it, the posted task
     * logs and returns, and the callback never fires.
     */
    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        if (isDestroyed) {
            FLog.w(TAG, "executeJavaScript return, webView destroyed, script=${script}")
            return
        }
        // Comparing loopers detects the main thread. On it, the script runs at once, with the
        // callback wrapped by StringCallbackAdapter even when it is null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            webView.evaluateJavascript(script, StringCallbackAdapter(callback))
        } else {
            // Evaluate on the main thread, re-checking that the view is still alive
            MainThreadHandler.getInstance().post(Runnable {
                // Checked again because the view may be destroyed between posting the task and
                // running it.
                if (isDestroyed) {
                    FLog.w(TAG, "executeJavaScript return, webView destroyed, script=${script}")
                    return@Runnable
                }
                // On this path the result is delivered through a lambda instead of the adapter,
                // and the safe call skips delivery when no callback was given.
                webView.evaluateJavascript(script) {
                    callback?.onReceiveValue(it)
                }
            })
        }
    }

    override fun flingScroll(vx: Int, vy: Int) = webView.flingScroll(vx, vy)

    override fun freeMemory() = webView.freeMemory()

    override val certificate: SslCertificate?
        get() = webView.certificate

    override fun setCertificate(value: SslCertificate?) {
        // Written straight through to the SDK view, and read back via the certificate property
        // above.
        webView.certificate = value
    }

    override val contentHeight: Int
        get() = webView.contentHeight

    override val favicon: Bitmap?
        get() = webView.favicon

    override fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>? =
        webView.getHttpAuthUsernamePassword(host, realm)

    /**
     * The SDK's own inner view, which can be a different object from what getWebView returns. Both
     * addToInnerView overloads add their children here.
     */
    override val innerView: View
        get() = webView.view

    override val originalUrl: String?
        get() = webView.originalUrl

    override val progress: Int
        get() = webView.progress

    override val rendererPriorityWaivedWhenNotVisible: Boolean
        get() = webView.rendererPriorityWaivedWhenNotVisible

    override val rendererRequestedPriority: Int
        get() = webView.rendererRequestedPriority

    override val scale: Float
        get() = webView.scale

    /**
     * Converted again on every read. The SDK settings and the SDK view are both passed to
     * toWebSettings to produce the android.webkit settings object.
     */
    override val settings: WebSettings
        get() = webView.settings.toWebSettings(webView)

    override val title: String?
        get() = webView.title

    override val url: String?
        get() = webView.url

    /**
     * The suppression covers reading a deprecated SDK property. The value is passed through
     * unchanged.
     */
    @Suppress("DEPRECATION")
    override val visibleTitleHeight: Int
        get() = webView.visibleTitleHeight

    override val webScrollX: Int
        get() = webView.webScrollX

    override val webScrollY: Int
        get() = webView.webScrollY

    override fun goBack() = webView.goBack()

    override fun goBackOrForward(steps: Int) = webView.goBackOrForward(steps)

    override fun goForward() = webView.goForward()

    /**
     * Copies the SDK result's type and extra into the module's own HitTestResult, so callers never
     * hold the SDK object.
     */
    override fun hitTestResult(): HitTestResult {
        val hitTestResult = webView.hitTestResult
        return HitTestResult(hitTestResult.type, hitTestResult.extra)
    }

    override fun invokeZoomPicker() = webView.invokeZoomPicker()

    override val isPrivateBrowsingEnabled: Boolean
        get() = webView.isPrivateBrowsingEnabled

    override fun loadData(data: String, mimeType: String?, encoding: String?) =
        webView.loadData(data, mimeType, encoding)

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) =
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)

    override fun loadUrl(url: String, extraHeaders: Map<String, String>) =
        webView.loadUrl(url, extraHeaders)

    override fun loadUrl(url: String) = webView.loadUrl(url)

    override fun onPause() = webView.onPause()

    override fun onResume() = webView.onResume()

    override fun overlayHorizontalScrollbar(): Boolean = webView.overlayHorizontalScrollbar()

    override fun overlayVerticalScrollbar(): Boolean = webView.overlayVerticalScrollbar()

    override fun pageDown(bottom: Boolean): Boolean = webView.pageDown(bottom)

    override fun pageUp(top: Boolean): Boolean = webView.pageUp(top)

    override fun pauseTimers() = webView.pauseTimers()

    override fun postUrl(url: String, postData: ByteArray) = webView.postUrl(url, postData)

    override fun reload() = webView.reload()

    override fun removeJavascriptInterface(interfaceName: String) =
        webView.removeJavascriptInterface(interfaceName)

    override fun requestFocusNodeHref(hrefMsg: Message?) = webView.requestFocusNodeHref(hrefMsg)

    override fun requestImageRef(msg: Message) = webView.requestImageRef(msg)

    /**
     * The returned SDK list is converted with toWebBackForwardList, the same as in
     * copyBackForwardList and saveState.
     */
    override fun restoreState(inState: Bundle): WebBackForwardList? =
        webView.restoreState(inState).toWebBackForwardList()

    override fun resumeTimers() = webView.resumeTimers()

    override fun savePassword(host: String, username: String, password: String) =
        webView.savePassword(host, username, password)

    override fun saveState(outState: Bundle): WebBackForwardList? =
        webView.saveState(outState).toWebBackForwardList()

    /**
     * Uses StringCallbackForwarder, a different class from the StringCallbackAdapter used by
     * executeJavaScript, to turn the android callback into the SDK one.
     */
    override fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>) =
        webView.saveWebArchive(basename, autoname, StringCallbackForwarder(callback))

    override fun saveWebArchive(filename: String) = webView.saveWebArchive(filename)

    /**
     * A DownloadListenerAdapter is created even for a null listener, so the SDK is always given an
     * adapter object here.
     */
    override fun setDownloadListener(listener: DownloadListener?) =
        webView.setDownloadListener(DownloadListenerAdapter(listener))

    override fun setHorizontalScrollbarOverlay(overlay: Boolean) =
        webView.setHorizontalScrollbarOverlay(overlay)

    override fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String?, password: String?) =
        webView.setHttpAuthUsernamePassword(host, realm, username, password)

    override fun setInitialScale(scaleInPercent: Int) = webView.setInitialScale(scaleInPercent)

    override fun setMapTrackballToArrowKeys(setMap: Boolean) =
        webView.setMapTrackballToArrowKeys(setMap)

    override fun setNetworkAvailable(networkUp: Boolean) = webView.setNetworkAvailable(networkUp)

    /**
     * As with downloads, the possibly null android listener is wrapped in PictureListenerAdapter
     * before it reaches the SDK.
     */
    @Suppress("DEPRECATION")
    override fun setPictureListener(listener: android.webkit.WebView.PictureListener?) =
        webView.setPictureListener(PictureListenerAdapter(listener))

    override fun setRendererPriorityPolicy(
        rendererRequestedPriority: Int,
        waivedWhenNotVisible: Boolean
    ) = webView.setRendererPriorityPolicy(rendererRequestedPriority, waivedWhenNotVisible)

    /**
     * Applies the flags to the outer View first. When an extension exists, it applies them to the
     * extension too and sets both track drawables to null. Example: setScrollBarEnabled(false,
     * true) turns off the horizontal bar on the View, and with an extension present it repeats
     * false and true there.
     */
    override fun setScrollBarEnabled(horizontal: Boolean, vertical: Boolean) {
        getWebView().let {
            it.isHorizontalScrollBarEnabled = horizontal
            it.isVerticalScrollBarEnabled = vertical
        }
        val ix5Ext = webView.x5WebViewExtension
        // When the SDK view has no extension, only the View-level flags set above take effect, and
        // a debug line is logged before returning.
        if (webView.x5WebViewExtension == null) {
            FLog.d(TAG, "setScrollBarEnabled ix5WebViewExtension is null")
            return
        }
        ix5Ext.setHorizontalScrollBarEnabled(horizontal)
        ix5Ext.setVerticalScrollBarEnabled(vertical)
        ix5Ext.setHorizontalTrackDrawable(null)
        ix5Ext.setVerticalTrackDrawable(null)
    }

    override fun setScrollBarStyle(style: Int) = webView.setScrollBarStyle(style)

    override fun setVerticalScrollbarOverlay(overlay: Boolean) =
        webView.setVerticalScrollbarOverlay(overlay)

    override fun stopLoading() = webView.stopLoading()

    override fun zoomIn(): Boolean = webView.zoomIn()

    override fun zoomOut(): Boolean = webView.zoomOut()

    companion object {
        // The log tag shared by executeJavaScript and setScrollBarEnabled.
        private const val TAG = "TbsWebView"
    }

}
