/*
 * Wraps a platform android.webkit.WebView behind the IWebView interface. Most members forward
 * straight to a lazily built WebView subclass, which also reports scroll changes to a registered
 * listener and decides per gesture whether it takes touches. The two client setters wrap the
 * library's WebChromeClient and WebViewClient in platform clients that pass this wrapper, not the
 * platform view, to every callback, and wrap platform results and handlers in library types.
 * addToInnerView either nests a native view inside the WebView or, with hole rendering, inserts it
 * behind the transparent page. It records such views so dispatchTouchEvent can route touches to
 * them through hitTestHoleViews. The isDestroyed flag makes the script, interface and loading
 * entry points return early with a warning.
 */
package com.syvonix.lib.applet.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Picture
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage

import androidx.annotation.RequiresApi

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.cover.Cover
import com.syvonix.lib.applet.page.hole.HoleUtils
import com.syvonix.lib.applet.utils.MainThreadHandler

/**
 * Holds no engine state of its own beyond the stored clients, the scroll listener, the touch flag
 * and the list of views placed behind the page; everything else is read from or written to the
 * platform view on each call.
 */
internal class SystemWebView(context: Context, finAppConfig: FinAppConfig) : IWebView {
    /**
     * Kept for addToInnerView, which reads isEnableHoleRender from it on every call, so a change
     * in the config takes effect for views added afterwards.
     */
    private val finAppConfig: FinAppConfig = finAppConfig

    /**
     * Both engine flags are fixed at false, so callers that branch on them treat this wrapper as
     * the platform engine.
     */
    override val isTbsWebView: Boolean
        get() = false
    override val isUseX5Core: Boolean
        get() = false

    /**
     * Receives ViewGroups that addToInnerView inserted behind the page; entries are only appended
     * here, and hitTestHoleViews walks them on each ACTION_DOWN.
     */
    private val supportHoleRenderViews: MutableList<ViewGroup> by lazy { ArrayList<ViewGroup>() }

    /**
     * Built on first access to any member that reads webView, using the context passed to the
     * constructor; the anonymous subclass exists to hook scrolling and touch dispatch.
     */
    private val webView: android.webkit.WebView by lazy {
        object : android.webkit.WebView(context) {
            /**
             * The listener is called after super, so a listener reading webScrollY sees the new
             * position (t), with the old one in oldt.
             */
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                super.onScrollChanged(l, t, oldl, oldt)
                onScrollListener?.onScrollChanged(l, t, oldl, oldt)
            }

            override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
                // A touch that starts on a native view rendered behind the page is left to that view
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    // The decision is taken once per gesture on ACTION_DOWN and reused for the
                    // MOVE and UP events that follow, so a gesture that starts over a hole view
                    // stays with it even if the finger later moves over page content.
                    isTouchEnabled = !hitTestHoleViews(event)
                }
                if (!isTouchEnabled) {
                    // Returning false reports the event as not consumed, so the parent can offer
                    // it to children drawn below the WebView, where addToInnerView inserts hole
                    // views.
                    return false
                }
                return super.dispatchTouchEvent(event)
            }
        }
    }
    /**
     * Keeps the library-level client so getWebChromeClient returns it; the platform view holds
     * only the adapter built in setWebChromeClient.
     */
    private var webChromeClient: WebChromeClient? = null
    /**
     * Same role as webChromeClient for setWebViewClient and getWebViewClient; it is cleared to
     * null when a null client is set.
     */
    private var webViewClient: WebViewClient? = null
    /**
     * Read by addJavascriptInterface, executeJavaScript, loadDataWithBaseURL and both loadUrl
     * overloads, which log a warning and return instead of calling the platform view when it is
     * true.
     */
    override var isDestroyed = false
    override val webScrollY: Int
        get() = webView.scrollY
    /**
     * Its starting value is overwritten on the first ACTION_DOWN, before dispatchTouchEvent checks
     * it.
     */
    private var isTouchEnabled = false
    /**
     * Null means scroll changes are not reported to anyone.
     */
    private var onScrollListener: IWebView.ScrollListener? = null
    override var isWebViewShouldBeTouched = false
    override val url: String?
        get() = webView.url
    /**
     * Fixed at 0: this wrapper adds no title bar above the page content.
     */
    override val visibleTitleHeight: Int
        get() = 0
    override val originalUrl: String?
        get() = webView.originalUrl
    override val contentHeight: Int
        get() = webView.contentHeight
    override val scale: Float
        get() = webView.scale
    override val favicon: Bitmap?
        get() = webView.favicon
    override val progress: Int
        get() = webView.progress
    override val isPrivateBrowsingEnabled: Boolean
        get() = webView.isPrivateBrowsingEnabled
    override val certificate: SslCertificate?
        get() = webView.certificate
    /**
     * Reads the platform value only from API 26 on; on older devices false is reported.
     */
    override val rendererPriorityWaivedWhenNotVisible: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) webView.rendererPriorityWaivedWhenNotVisible else false
    /**
     * Same version gate as above; below API 26 the priority is reported as 0.
     */
    override val rendererRequestedPriority: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) webView.rendererRequestedPriority else 0

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(
        obj: Any,
        interfaceName: String
    ) {
        // Registering an object on a destroyed view is skipped; the log line names the call so the
        // dropped registration can be traced.
        if (isDestroyed) {
            FLog.w(
                TAG,
                "addJavascriptInterface return, webView destroyed"
            )
            return
        }
        webView.addJavascriptInterface(obj, interfaceName)
    }

    override fun addToInnerView(
        view: View,
        width: Int,
        height: Int
    ) {
        // Builds plain LayoutParams and goes through the params overload, so the hole-render
        // choice is made the same way for both overloads.
        addToInnerView(view, ViewGroup.LayoutParams(width, height))
    }

    override val settings: WebSettings
        get() = webView.settings
    override val title: String?
        get() = webView.title

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun canGoBackOrForward(steps: Int): Boolean {
        return webView.canGoBackOrForward(steps)
    }

    override fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    override fun canZoomIn(): Boolean {
        return webView.canZoomIn()
    }

    override fun canZoomOut(): Boolean {
        return webView.canZoomOut()
    }

    override fun capturePicture(): Picture? {
        return webView.capturePicture()
    }

    override fun clearCache(includeDiskFiles: Boolean) {
        webView.clearCache(includeDiskFiles)
    }

    override fun clearFormData() {
        webView.clearFormData()
    }

    override fun clearHistory() {
        webView.clearHistory()
    }

    override fun clearSslPreferences() {
        webView.clearSslPreferences()
    }

    override fun clearView() {
        webView.clearView()
    }

    override fun copyBackForwardList(): WebBackForwardList {
        return webView.copyBackForwardList()
    }

    override fun createPrintDocumentAdapter(documentName: String): Any? {
        return webView.createPrintDocumentAdapter(documentName)
    }

    override fun destroy() {
        webView.destroy()
    }

    override fun documentHasImages(response: Message) {
        webView.documentHasImages(response)
    }

    override fun executeJavaScript(
        script: String,
        callback: ValueCallback<String>?
    ) {
        if (isDestroyed) {
            FLog.w(
                TAG,
                "executeJavaScript return, webView destroyed, script=$script"
            )
            return
        }
        // The script runs in a task posted through MainThreadHandler, so the caller may be on any
        // thread while evaluateJavascript itself is called from that handler.
        MainThreadHandler.post {
            // Checked again inside the task because isDestroyed can become true between posting
            // and running; the first check only avoids posting work that would be dropped anyway.
            if (isDestroyed) {
                FLog.w(
                    TAG,
                    "executeJavaScript return, webView destroyed, script=$script"
                )
                return@post
            }
            webView.evaluateJavascript(
                script,
                object : ValueCallback<String> {

                    // The platform delivers the script's result here; a null callback is allowed,
                    // in which case the result is dropped.
                    override fun onReceiveValue(value: String?) {
                        if (callback != null) {
                            callback.onReceiveValue(value)
                        }
                    }
                })
        }
    }

    override fun flingScroll(
        vx: Int,
        vy: Int
    ) {
        webView.flingScroll(vx, vy)
    }

    override fun freeMemory() {
        webView.freeMemory()
    }

    override fun getHttpAuthUsernamePassword(
        host: String?,
        realm: String?
    ): Array<String>? {
        return webView.getHttpAuthUsernamePassword(host, realm)
    }

    override val webScrollX: Int
        get() = webView.scrollX

    override val innerView: View
        get() = webView

    override fun goBack() {
        webView.goBack()
    }

    override fun goBackOrForward(steps: Int) {
        webView.goBackOrForward(steps)
    }

    override fun goForward() {
        webView.goForward()
    }

    /**
     * Copies type and extra out of the platform result into the library HitTestResult, so callers
     * see the wrapper type rather than the platform one.
     */
    override fun hitTestResult(): HitTestResult {
        val result: android.webkit.WebView.HitTestResult =
            webView.getHitTestResult()
        return HitTestResult(
            result.type,
            result.extra
        )
    }

    override fun invokeZoomPicker() {
        webView.invokeZoomPicker()
    }

    override fun loadData(
        data: String,
        mimeType: String?,
        encoding: String?
    ) {
        webView.loadData(data, mimeType, encoding)
    }

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        // Same destroyed guard as loadUrl; the data, base URL and history URL are passed unchanged
        // when the view is live.
        if (isDestroyed) {
            FLog.w(
                TAG,
                "loadDataWithBaseURL return, webView destroyed"
            )
            return
        }
        webView.loadDataWithBaseURL(
            baseUrl,
            data,
            mimeType,
            encoding,
            historyUrl
        )
    }

    override fun loadUrl(url: String) {
        // Guarded like the other loading calls; when not destroyed the URL goes to the platform
        // view as given.
        if (isDestroyed) {
            FLog.w(
                TAG,
                "loadUrl return, webView destroyed"
            )
            return
        }
        webView.loadUrl(url)
    }

    override fun loadUrl(
        url: String,
        extraHeaders: Map<String, String>
    ) {
        // Same guard for the overload that sends extra request headers with the URL.
        if (isDestroyed) {
            FLog.w(
                TAG,
                "loadUrl return, webView destroyed"
            )
            return
        }
        webView.loadUrl(url, extraHeaders)
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
    }

    override fun overlayHorizontalScrollbar(): Boolean {
        return webView.overlayHorizontalScrollbar()
    }

    override fun overlayVerticalScrollbar(): Boolean {
        return webView.overlayVerticalScrollbar()
    }

    override fun pageDown(bottom: Boolean): Boolean {
        return webView.pageDown(bottom)
    }

    override fun pageUp(top: Boolean): Boolean {
        return webView.pageUp(top)
    }

    override fun pauseTimers() {
        webView.pauseTimers()
    }

    override fun postUrl(
        url: String,
        postData: ByteArray
    ) {
        webView.postUrl(url, postData)
    }

    override fun reload() {
        webView.reload()
    }

    override fun removeJavascriptInterface(interfaceName: String) {
        webView.removeJavascriptInterface(interfaceName)
    }

    override fun requestFocusNodeHref(hrefMsg: Message?) {
        webView.requestFocusNodeHref(hrefMsg)
    }

    override fun requestImageRef(msg: Message) {
        webView.requestImageRef(msg)
    }

    override fun restoreState(inState: Bundle): WebBackForwardList? {
        return webView.restoreState(inState)
    }

    override fun resumeTimers() {
        webView.resumeTimers()
    }

    override fun savePassword(
        host: String,
        username: String,
        password: String
    ) {
        webView.savePassword(host, username, password)
    }

    override fun saveState(
       outState: Bundle
    ): WebBackForwardList? {
        return webView.saveState(outState)
    }

    override fun saveWebArchive(filename: String) {
        webView.saveWebArchive(filename)
    }

    override fun setCertificate(certificate: SslCertificate?) {
        // Assigns through the platform certificate property; null is passed on as is.
        webView.certificate = certificate
    }

    override fun setDownloadListener(listener: DownloadListener?) {
        // A forwarding lambda is installed even when listener is null, in which case each download
        // start is ignored rather than clearing the platform listener.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            listener?.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    override fun setHorizontalScrollbarOverlay(overlay: Boolean) {
        webView.setHorizontalScrollbarOverlay(overlay)
    }

    override fun setHttpAuthUsernamePassword(
        host: String?,
        realm: String?,
        username: String?,
        password: String?
    ) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password)
    }

    override fun setInitialScale(scaleInPercent: Int) {
        webView.setInitialScale(scaleInPercent)
    }

    override fun setMapTrackballToArrowKeys(setMap: Boolean) {
        webView.setMapTrackballToArrowKeys(setMap)
    }

    override fun setNetworkAvailable(networkUp: Boolean) {
        webView.setNetworkAvailable(networkUp)
    }

    override fun setPictureListener(listener: android.webkit.WebView.PictureListener?) {
        // Same pattern as setDownloadListener: a null listener leaves a lambda that does nothing
        // when a new picture arrives.
        webView.setPictureListener { view, picture ->
            listener?.onNewPicture(view, picture)
        }
    }

    override fun setRendererPriorityPolicy(
        rendererRequestedPriority: Int,
        waivedWhenNotVisible: Boolean
    ) {
        // Below API 26 the call does nothing, which matches the defaults reported by the two
        // renderer priority getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(
                rendererRequestedPriority,
                waivedWhenNotVisible
            )
        }
    }

    override fun setScrollBarEnabled(
        horizontal: Boolean,
        vertical: Boolean
    ) {
        // getWebView returns the same platform view, so this toggles its own horizontal and
        // vertical scrollbars.
        val view: View = getWebView()
        view.isHorizontalScrollBarEnabled = horizontal
        view.isVerticalScrollBarEnabled = vertical
    }

    override fun setScrollBarStyle(style: Int) {
        webView.scrollBarStyle = style
    }

    override fun setVerticalScrollbarOverlay(overlay: Boolean) {
        webView.setVerticalScrollbarOverlay(overlay)
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        // Stored before the adapter is built, so getWebChromeClient returns the new client even
        // when it is null.
        this.webChromeClient = client
        // A null client installs no adapter at all, so the platform view falls back to having no
        // chrome client.
        val androidWebChromeClient: android.webkit.WebChromeClient? =
            if (client == null) null else
                object : android.webkit.WebChromeClient() {

                    // Each override below forwards to the captured client; callbacks that carry a
                    // view pass this@SystemWebView, so client code works against IWebView rather
                    // than the platform view.
                    override fun getDefaultVideoPoster(): Bitmap? {
                        return client.defaultVideoPoster
                    }

                    override fun getVideoLoadingProgressView(): View? {
                        return client.videoLoadingProgressView
                    }

                    override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
                        client.getVisitedHistory(callback)
                    }

                    override fun onCloseWindow(view: android.webkit.WebView?) {
                        client.onCloseWindow(this@SystemWebView)
                    }

                    // The older console callback is converted into a ConsoleMessage with level
                    // TIP; the constructor takes message, source id and then line number, which is
                    // why sourceID comes before lineNumber here.
                    override fun onConsoleMessage(
                        message: String,
                        lineNumber: Int,
                        sourceID: String?
                    ) {
                        client.onConsoleMessage(
                            ConsoleMessage(
                                message, sourceID, lineNumber,
                                ConsoleMessage.MessageLevel.TIP
                            )
                        )
                    }

                    // The client's return value goes back to the platform unchanged, so the client
                    // decides whether the message counts as handled.
                    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                        return client.onConsoleMessage(consoleMessage)
                    }

                    override fun onCreateWindow(
                        view: android.webkit.WebView?,
                        isDialog: Boolean,
                        isUserGesture: Boolean,
                        resultMsg: Message
                    ): Boolean {
                        // resultMsg is handed over untouched; whatever the client does with it
                        // decides whether a new window is created.
                        return client.onCreateWindow(
                            this@SystemWebView, isDialog, isUserGesture,
                            resultMsg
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
                        client.onExceededDatabaseQuota(
                            url,
                            databaseIdentifier,
                            quota,
                            estimatedDatabaseSize,
                            totalQuota,
                            quotaUpdater
                        )
                    }

                    override fun onGeolocationPermissionsHidePrompt() {
                        client.onGeolocationPermissionsHidePrompt()
                    }

                    override fun onGeolocationPermissionsShowPrompt(
                        origin: String?,
                        callback: GeolocationPermissions.Callback
                    ) {
                        client.onGeolocationPermissionsShowPrompt(origin, callback)
                    }

                    override fun onHideCustomView() {
                        client.onHideCustomView()
                    }

                    override fun onJsAlert(
                        view: android.webkit.WebView?,
                        url: String?,
                        message: String?,
                        result: android.webkit.JsResult
                    ): Boolean {
                        // The platform JsResult is wrapped (toJsResult) so the client
                        // confirms or cancels through the wrapper type.
                        return client.onJsAlert(
                            this@SystemWebView,
                            url,
                            message,
                            result.toJsResult()
                        )
                    }

                    override fun onJsBeforeUnload(
                        view: android.webkit.WebView?,
                        url: String?,
                        message: String?,
                        result: android.webkit.JsResult
                    ): Boolean {
                        // Uses the same JsResult wrapping as onJsAlert, so the client confirms or
                        // cancels the page's unload prompt through the wrapper.
                        return client.onJsBeforeUnload(
                            this@SystemWebView,
                            url,
                            message,
                            result.toJsResult()
                        )
                    }

                    override fun onJsConfirm(
                        view: android.webkit.WebView?,
                        url: String?,
                        message: String?,
                        result: android.webkit.JsResult
                    ): Boolean {
                        // Confirm dialogs go through the same wrapper, letting the client answer
                        // with confirm or cancel.
                        return client.onJsConfirm(
                            this@SystemWebView,
                            url,
                            message,
                            result.toJsResult()
                        )
                    }

                    override fun onJsPrompt(
                        view: android.webkit.WebView?,
                        url: String?,
                        message: String?,
                        defaultValue: String?,
                        result: JsPromptResult
                    ): Boolean {
                        // The prompt result is wrapped with toJsPromptResult rather than
                        // toJsResult, so the client can also supply the entered text.
                        return client.onJsPrompt(
                            this@SystemWebView,
                            url,
                            message,
                            defaultValue,
                            result.toJsPromptResult()
                        )
                    }

                    override fun onJsTimeout(): Boolean {
                        return client.onJsTimeout()
                    }

                    override fun onPermissionRequest(request: PermissionRequest) {
                        // The platform PermissionRequest is passed without wrapping, so the client
                        // grants or denies it directly.
                        client.onPermissionRequest(request)
                    }

                    override fun onPermissionRequestCanceled(request: PermissionRequest) {
                        client.onPermissionRequestCanceled(request)
                    }

                    override fun onProgressChanged(
                        view: android.webkit.WebView?,
                        newProgress: Int
                    ) {
                        client.onProgressChanged(this@SystemWebView, newProgress)
                    }

                    override fun onReceivedIcon(
                        view: android.webkit.WebView?,
                        icon: Bitmap?
                    ) {
                        client.onReceivedIcon(this@SystemWebView, icon)
                    }

                    override fun onReceivedTitle(
                        view: android.webkit.WebView?,
                        title: String?
                    ) {
                        client.onReceivedTitle(this@SystemWebView, title)
                    }

                    override fun onReceivedTouchIconUrl(
                        view: android.webkit.WebView?,
                        url: String?,
                        precomposed: Boolean
                    ) {
                        client.onReceivedTouchIconUrl(this@SystemWebView, url, precomposed)
                    }

                    override fun onRequestFocus(view: android.webkit.WebView?) {
                        client.onRequestFocus(this@SystemWebView)
                    }

                    override fun onShowCustomView(
                        view: View,
                        callback: CustomViewCallback
                    ) {
                        // Unlike the window callbacks, the custom view and its callback are passed
                        // as received; the client is responsible for showing the view and later
                        // calling the callback to leave full screen.
                        client.onShowCustomView(view, callback)
                    }

                    override fun onShowCustomView(
                        view: View,
                        requestedOrientation: Int,
                        callback: CustomViewCallback
                    ) {
                        client.onShowCustomView(view, requestedOrientation, callback)
                    }

                    override fun onShowFileChooser(
                        webView: android.webkit.WebView?,
                        filePathCallback: ValueCallback<Array<Uri>>,
                        fileChooserParams: FileChooserParams
                    ): Boolean {
                        // The parameter named webView shadows the field of the same name; the call
                        // deliberately passes this@SystemWebView, and the file-path callback and
                        // params go through unchanged.
                        return client.onShowFileChooser(
                            this@SystemWebView, filePathCallback,
                            fileChooserParams
                        )
                    }
                }
        // Passing the adapter, or null when no client was given, replaces whatever chrome client
        // the platform view had before.
        webView.setWebChromeClient(androidWebChromeClient)
    }

    override fun getWebChromeClient(): WebChromeClient? {
        return webChromeClient
    }

    override fun setWebViewClient(client: WebViewClient?) {
        // With a null client the stored field is cleared and the platform view gets a plain
        // default client, so nothing forwards to the previous client.
        if (client == null) {
            webView.setWebViewClient(android.webkit.WebViewClient())
            this.webViewClient = client
            return
        } else {
            // Every override in this adapter calls the non-null client captured from the parameter
            // and passes this@SystemWebView as the view.
            val androidWebViewClient: android.webkit.WebViewClient =
                object : android.webkit.WebViewClient() {

                    override fun doUpdateVisitedHistory(
                        view: android.webkit.WebView?,
                        url: String?,
                        isReload: Boolean
                    ) {
                        client.doUpdateVisitedHistory(this@SystemWebView, url, isReload)
                    }

                    override fun onFormResubmission(
                        view: android.webkit.WebView?,
                        dontResend: Message,
                        resend: Message?
                    ) {
                        client.onFormResubmission(this@SystemWebView, dontResend, resend)
                    }

                    override fun onLoadResource(view: android.webkit.WebView?, url: String?) {
                        client.onLoadResource(this@SystemWebView, url)
                    }

                    override fun onPageCommitVisible(
                        view: android.webkit.WebView?,
                        url: String?
                    ) {
                        client.onPageCommitVisible(this@SystemWebView, url)
                    }

                    override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                        client.onPageFinished(this@SystemWebView, url)
                    }

                    override fun onPageStarted(
                        view: android.webkit.WebView?,
                        url: String?,
                        favicon: Bitmap?
                    ) {
                        client.onPageStarted(this@SystemWebView, url, favicon)
                    }

                    // The RequiresApi annotations mark callbacks the platform only invokes from
                    // the stated API level on.
                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun onReceivedClientCertRequest(
                        view: android.webkit.WebView?,
                        request: ClientCertRequest
                    ) {
                        client.onReceivedClientCertRequest(this@SystemWebView, request)
                    }

                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onReceivedError(
                        view: android.webkit.WebView?,
                        request: WebResourceRequest,
                        error: android.webkit.WebResourceError
                    ) {
                        // The platform error is wrapped in a library WebResourceError whose
                        // getters read the platform object on each call, so code and description
                        // reflect it as it is at read time.
                        client.onReceivedError(
                            this@SystemWebView, request,
                            object : WebResourceError() {
                                override fun getErrorCode(): Int {
                                    return error.errorCode
                                }

                                override fun getDescription(): CharSequence? {
                                    return error.description
                                }
                            }
                        )
                    }

                    override fun onReceivedError(
                        view: android.webkit.WebView?,
                        errorCode: Int,
                        description: String?,
                        failingUrl: String?
                    ) {
                        // The older error callback is forwarded separately with its raw code,
                        // description and failing URL.
                        client.onReceivedError(
                            this@SystemWebView, errorCode, description,
                            failingUrl
                        )
                    }

                    override fun onReceivedHttpAuthRequest(
                        view: android.webkit.WebView?,
                        handler: android.webkit.HttpAuthHandler,
                        host: String?,
                        realm: String?
                    ) {
                        // The auth request stays open until the client calls cancel or proceed on
                        // the wrapper, each of which calls the same method on the platform
                        // handler.
                        client.onReceivedHttpAuthRequest(
                            this@SystemWebView, object : HttpAuthHandler {
                                override fun cancel() {
                                    handler.cancel()
                                }

                                override fun proceed(username: String, password: String) {
                                    handler.proceed(username, password)
                                }

                                override fun useHttpAuthUsernamePassword(): Boolean {
                                    return handler.useHttpAuthUsernamePassword()
                                }
                            }, host,
                            realm
                        )
                    }

                    override fun onReceivedHttpError(
                        view: android.webkit.WebView?,
                        request: WebResourceRequest,
                        errorResponse: WebResourceResponse
                    ) {
                        client.onReceivedHttpError(this@SystemWebView, request, errorResponse)
                    }

                    override fun onReceivedLoginRequest(
                        view: android.webkit.WebView?,
                        realm: String?,
                        account: String?,
                        args: String?
                    ) {
                        client.onReceivedLoginRequest(this@SystemWebView, realm, account, args)
                    }

                    override fun onReceivedSslError(
                        view: android.webkit.WebView?,
                        handler: android.webkit.SslErrorHandler,
                        error: SslError?
                    ) {
                        // The SSL decision is made only through this wrapper: cancel and proceed
                        // are passed straight to the platform handler; the error itself may be
                        // null and is passed as is.
                        client.onReceivedSslError(
                            this@SystemWebView, object : SslErrorHandler {
                                override fun cancel() {
                                    handler.cancel()
                                }

                                override fun proceed() {
                                    handler.proceed()
                                }
                            }, error
                        )
                    }

                    override fun onRenderProcessGone(
                        view: android.webkit.WebView?,
                        detail: RenderProcessGoneDetail?
                    ): Boolean {
                        // The client's return value is handed back to the platform as is; the
                        // detail is wrapped so the client can query it on any API level.
                        return client.onRenderProcessGone(
                            this@SystemWebView,
                            object : com.syvonix.lib.applet.webview.RenderProcessGoneDetail {
                                override fun didCrash(): Boolean {
                                    // Crash status exists only from API 26 on; for example, on API
                                    // 24, or when detail is null, didCrash reports false.
                                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null) {
                                        detail.didCrash()
                                    } else {
                                        false
                                    }
                                }

                                override fun rendererPriorityAtExit(): Int {
                                    // Same gate: below API 26 or with a null detail, the priority
                                    // at exit is reported as 0.
                                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null) {
                                        detail.rendererPriorityAtExit()
                                    } else {
                                        0
                                    }
                                }
                            }
                        )
                    }

                    override fun onScaleChanged(
                        view: android.webkit.WebView?,
                        oldScale: Float,
                        newScale: Float
                    ) {
                        client.onScaleChanged(this@SystemWebView, oldScale, newScale)
                    }

                    override fun onTooManyRedirects(
                        view: android.webkit.WebView?,
                        cancelMsg: Message?,
                        continueMsg: Message?
                    ) {
                        client.onTooManyRedirects(this@SystemWebView, cancelMsg, continueMsg)
                    }

                    override fun onUnhandledKeyEvent(
                        view: android.webkit.WebView?,
                        event: KeyEvent?
                    ) {
                        client.onUnhandledKeyEvent(this@SystemWebView, event)
                    }

                    override fun shouldOverrideKeyEvent(
                        view: android.webkit.WebView?,
                        event: KeyEvent?
                    ): Boolean {
                        return client.shouldOverrideKeyEvent(this@SystemWebView, event)
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun shouldOverrideUrlLoading(
                        view: android.webkit.WebView?,
                        request: WebResourceRequest
                    ): Boolean {
                        // Both shouldOverrideUrlLoading overloads forward, so the client gets
                        // whichever form the platform calls on the running API level.
                        return client.shouldOverrideUrlLoading(this@SystemWebView, request)
                    }

                    override fun shouldOverrideUrlLoading(
                        view: android.webkit.WebView?,
                        url: String?
                    ): Boolean {
                        // The URL-string overload passes the URL as received, which may be null.
                        return client.shouldOverrideUrlLoading(this@SystemWebView, url)
                    }

                    override fun shouldInterceptRequest(
                        view: android.webkit.WebView?,
                        url: String?
                    ): WebResourceResponse? {
                        // Returning null from the client lets the platform load the resource
                        // itself; a non-null response is served instead.
                        return client.shouldInterceptRequest(this@SystemWebView, url)
                    }

                    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                    override fun shouldInterceptRequest(
                        view: android.webkit.WebView?,
                        request: WebResourceRequest
                    ): WebResourceResponse? {
                        // Request-based overload of the intercept callback, forwarded in the same
                        // way as the URL form.
                        return client.shouldInterceptRequest(this@SystemWebView, request)
                    }
                }
            // The adapter is installed before the field is updated, so getWebViewClient returns
            // the client that is now wired up.
            webView.setWebViewClient(androidWebViewClient)
            this.webViewClient = client
        }
    }

    override fun getWebViewClient(): WebViewClient? {
        return webViewClient
    }

    override fun setOnScrollListener(listener: IWebView.ScrollListener?) {
        // Read by the onScrollChanged override on every scroll; null stops reporting.
        onScrollListener = listener
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    override fun zoomIn(): Boolean {
        return webView.zoomIn()
    }

    override fun zoomOut(): Boolean {
        return webView.zoomOut()
    }

    /**
     * Same object as innerView, exposed as a View so callers can add it to a layout.
     */
    override fun getWebView(): View {
        return webView
    }

    override fun saveWebArchive(
        basename: String,
        autoname: Boolean,
        callback: ValueCallback<String>
    ) {
        // The lambda adapts the library ValueCallback to the platform one; it gets the saved file
        // name, or null if saving failed.
        webView.saveWebArchive(
            basename,
            autoname
        ) { value -> callback.onReceiveValue(value) }
    }

    override fun addToInnerView(
        view: View,
        params: ViewGroup.LayoutParams
    ) {
        // Both conditions must hold: the config flag enables hole rendering in general and
        // HoleUtils decides whether this particular view qualifies.
        if (finAppConfig.isEnableHoleRender && HoleUtils.instance.isSupportHoleRender(view)) {
            // The native view is placed behind the transparent page instead of inside it
            webView.setBackgroundColor(Color.TRANSPARENT)
            // webView must already be attached to a ViewGroup parent at this point; otherwise the
            // cast throws.
            val parent: ViewGroup = webView.parent as ViewGroup
            // Inserting at the WebView's index pushes the WebView up by one, so the new view draws
            // directly beneath it; for example, with the WebView at index 2, the view takes index
            // 2 and the WebView moves to 3.
            parent.addView(
                view, parent.indexOfChild(webView),
                params
            )
            // Only ViewGroups are recorded, because hitTestHoleViews searches inside them for
            // Cover children; a plain View added here is drawn behind the page but never claims
            // touches.
            if (view is ViewGroup) {
                supportHoleRenderViews.add(view)
            }
        } else {
            // Without hole rendering, the view becomes a child of the WebView itself and is laid
            // out with the params given.
            webView.addView(view, params)
        }
    }

    /**
     * Returns true when the event's screen point falls inside a visible Cover view found under any
     * recorded hole parent; dispatchTouchEvent uses that to give the gesture away.
     */
    private fun hitTestHoleViews(event: MotionEvent?): Boolean {
        for (holeParent in supportHoleRenderViews) {
            // All Cover-type descendants of each parent are collected on every call, so the cost
            // grows with the number of recorded parents and their children, paid once per
            // ACTION_DOWN.
            for (holeView in HoleUtils.instance.getAllChildViews(
                holeParent,
                Cover::class.java
            )) {
                // Hidden or zero-size covers are skipped, so a collapsed view never takes touches
                // away from the page.
                if (holeView.visibility == View.VISIBLE && holeView.width > 0 && holeView.height > 0) {
                    val rect = HoleUtils.instance.getRectOnScreen(holeView)
                    // Compares screen coordinates, which is why rawX and rawY are used rather than
                    // view-local x and y. A null event is mapped through
                    // DimensionUtils2.orZero.
                    if (rect.contains(
                            DimensionUtils2.orZero(event?.rawX?.toInt()),
                            DimensionUtils2.orZero(event?.rawY?.toInt())
                        )
                    ) {
                        // The first matching cover decides; remaining parents are not checked.
                        return true
                    }
                }
            }
        }
        // No cover contains the point, so the WebView keeps the gesture.
        return false
    }

    companion object {
        /**
         * Log tag used for the destroyed-view warnings written through FLog.
         */
        private const val TAG = "WebKitWebView"
    }
}
