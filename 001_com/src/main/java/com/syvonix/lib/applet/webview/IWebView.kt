/*
 * Describes a web view as an interface over its engine, and extends JSBridge so every
 * implementation also serves that bridge. Read-only properties expose page state such as url,
 * title, progress, scale, scroll position and content height. The methods cover loading, history
 * navigation, zoom, scrolling, caching, credentials and lifecycle. Events go through this
 * package's own WebViewClient and WebChromeClient, whose handlers receive an IWebView rather than
 * a platform view. Only viewId has a default body.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Bitmap
import android.graphics.Picture
import android.net.http.SslCertificate
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import android.webkit.WebView.PictureListener

import com.syvonix.lib.applet.service.JSBridge

interface IWebView : JSBridge {

    /**
     * Set through setOnScrollListener; it receives the new scroll position first and the previous
     * one second.
     */
    interface ScrollListener {
        fun onScrollChanged(x: Int, y: Int, oldx: Int, oldy: Int)
    }

    val certificate: SslCertificate?
    val isPrivateBrowsingEnabled: Boolean
    /**
     * Both renderer priority values are read-only here; setRendererPriorityPolicy is the only
     * setter for them in this interface.
     */
    val rendererPriorityWaivedWhenNotVisible: Boolean
    val rendererRequestedPriority: Int
    val webScrollX: Int
    val webScrollY: Int
    val isTbsWebView: Boolean
    val isUseX5Core: Boolean
    /**
     * Unlike most state here, this can be set from outside, so a caller can mark the view
     * destroyed.
     */
    var isDestroyed: Boolean
    var isWebViewShouldBeTouched: Boolean
    val visibleTitleHeight: Int
    val title: String?
    val settings: WebSettings
    val url: String?
    val originalUrl: String?
    val progress: Int
    val scale: Float
    val favicon: Bitmap?
    val innerView: View
    val contentHeight: Int
    /**
     * Defaults to hashCode(), so ids are only as unique as the implementation's hash codes, and
     * two distinct views can share one unless an implementation overrides this getter.
     */
    val viewId: Int
        get() = hashCode()

    fun destroy()
    fun stopLoading()
    fun reload()
    /**
     * saveState and restoreState pair up through a Bundle, and both may return null, so callers
     * must handle a missing history list.
     */
    fun saveState(outState: Bundle): WebBackForwardList?
    fun restoreState(inState: Bundle): WebBackForwardList?
    fun overlayHorizontalScrollbar(): Boolean
    fun overlayVerticalScrollbar(): Boolean
    fun goBack()
    fun setScrollBarStyle(style: Int)
    fun setVerticalScrollbarOverlay(overlay: Boolean)
    fun loadData(data: String, mimeType: String?, encoding: String?)
    fun getWebView(): View
    fun canGoBack(): Boolean
    /**
     * WebViewClient here, and HitTestResult below, come from this package and not from
     * android.webkit, since neither is imported.
     */
    fun setWebViewClient(client: WebViewClient?)
    fun getWebViewClient(): WebViewClient?
    fun setWebChromeClient(client: WebChromeClient?)
    fun getWebChromeClient(): WebChromeClient?
    fun setCertificate(certificate: SslCertificate?)
    fun freeMemory()
    fun setDownloadListener(listener: DownloadListener?)
    fun loadUrl(url: String)
    /**
     * This overload also sends extra HTTP request headers, passed as a read-only Kotlin Map.
     */
    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>)
    fun removeJavascriptInterface(name: String)
    fun copyBackForwardList(): WebBackForwardList
    fun pauseTimers()
    fun resumeTimers()
    fun canZoomIn(): Boolean
    fun canZoomOut(): Boolean
    fun clearSslPreferences()
    fun pageDown(bottom: Boolean): Boolean
    fun documentHasImages(message: Message)
    fun capturePicture(): Picture?
    fun onPause()
    fun clearView()
    fun canGoForward(): Boolean
    fun setNetworkAvailable(networkUp: Boolean)
    fun setPictureListener(listener: PictureListener?)
    /**
     * Host, realm and result are all nullable, matching the parameters of
     * setHttpAuthUsernamePassword below.
     */
    fun getHttpAuthUsernamePassword(host: String?, realm: String?): Array<String>?
    fun setInitialScale(scaleInPercent: Int)
    fun saveWebArchive(filename: String)
    fun zoomIn(): Boolean
    fun goBackOrForward(steps: Int)
    fun flingScroll(vx: Int, vy: Int)
    fun setOnScrollListener(listener: ScrollListener?)
    /**
     * This overload delivers a String through callback instead of returning a value.
     */
    fun saveWebArchive(basename: String, autoname: Boolean, callback: ValueCallback<String>)
    fun postUrl(url: String, postData: ByteArray)
    fun clearCache(includeDiskFiles: Boolean)
    fun setMapTrackballToArrowKeys(setMap: Boolean)
    fun requestFocusNodeHref(hrefMsg: Message?)

    fun pageUp(top: Boolean): Boolean

    fun invokeZoomPicker()
    fun clearFormData()
    fun setRendererPriorityPolicy(
        rendererRequestedPriority: Int,
        waivedWhenNotVisible: Boolean
    )

    fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    )

    fun clearHistory()
    fun savePassword(host: String, username: String, password: String)
    fun setScrollBarEnabled(verticalScrollBarEnabled: Boolean, horizontalScrollBarEnabled: Boolean)
    fun goForward()
    fun zoomOut(): Boolean
    fun onResume()
    fun setHttpAuthUsernamePassword(host: String?, realm: String?, username: String?, password: String?)
    fun setHorizontalScrollbarOverlay(overlay: Boolean)
    fun canGoBackOrForward(steps: Int): Boolean
    fun hitTestResult(): HitTestResult
    fun requestImageRef(msg: Message)

    /**
     * Typed as Any? so the interface commits to no print adapter class; callers must cast the
     * result and handle null.
     */
    fun createPrintDocumentAdapter(documentName: String): Any?

    fun addToInnerView(view: View, x: Int, y: Int)
    fun addToInnerView(view: View, params: ViewGroup.LayoutParams)

    /**
     * The parameter is backquoted because object is a Kotlin keyword; the name pairs with
     * removeJavascriptInterface.
     */
    fun addJavascriptInterface(`object`: Any, name: String)
}
