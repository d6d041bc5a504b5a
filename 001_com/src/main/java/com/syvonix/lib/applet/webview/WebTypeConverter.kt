/*
 * Adapts objects from the X5 web engine to the platform's android.webkit types, so code written
 * against the platform API can read and drive an X5 WebView. Most converters return an anonymous
 * subclass that holds the X5 object and forwards every call to it, so reads reflect the X5
 * object's state at call time. The two resource-response converters instead build a new response
 * from the source's fields, one in each direction. The settings adapter also takes the X5 WebView,
 * because cookie and day/night switches live outside X5's WebSettings. Settings with no X5
 * counterpart become no-ops or fixed values, and enums are mapped value by value, with a fallback
 * where the two sides differ.
 */
package com.syvonix.lib.applet.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.annotation.RequiresApi

fun com.tencent.smtt.sdk.WebBackForwardList.toWebBackForwardList(): android.webkit.WebBackForwardList {
    // The receiver is captured under its own name because inside the anonymous object below `this`
    // refers to the object, not to the X5 list.
    val origin = this
    return object : android.webkit.WebBackForwardList() {
        override fun getCurrentIndex(): Int {
            return origin.currentIndex
        }

        override fun getCurrentItem(): android.webkit.WebHistoryItem? {
            // A null current item from X5 is passed through as null rather than wrapped.
            return origin.currentItem?.toWebHistoryItem()
        }

        /**
         * No bounds check is made here, so an index outside 0 until size behaves however X5's
         * getItemAtIndex does.
         */
        override fun getItemAtIndex(index: Int): android.webkit.WebHistoryItem {
            return origin.getItemAtIndex(index).toWebHistoryItem()
        }

        override fun getSize(): Int {
            return origin.size
        }

        /**
         * This wraps the same X5 list a second time rather than copying it, so the "clone" keeps
         * following the live history.
         */
        override fun clone(): android.webkit.WebBackForwardList {
            return origin.toWebBackForwardList()
        }
    }
}

fun com.tencent.smtt.sdk.WebHistoryItem.toWebHistoryItem(): android.webkit.WebHistoryItem {
    val origin = this
    return object : android.webkit.WebHistoryItem() {
        // The X5 item has no id: the wrapped item's identity stands for it (a clone wraps the same item).
        override fun getId(): Int = origin.hashCode()

        override fun getFavicon(): Bitmap? {
            return origin.favicon
        }

        override fun getOriginalUrl(): String {
            return origin.originalUrl
        }

        override fun getTitle(): String {
            return origin.title
        }

        override fun getUrl(): String {
            return origin.url
        }

        override fun clone(): android.webkit.WebHistoryItem {
            return origin.toWebHistoryItem()
        }
    }
}

/**
 * Every getter reads X5 at call time and every setter writes through at once, so nothing is cached
 * in the adapter. The webView argument is only used for the cookie manager and for the settings
 * extension in setForceDark.
 */
fun com.tencent.smtt.sdk.WebSettings.toWebSettings(webView: com.tencent.smtt.sdk.WebView): android.webkit.WebSettings {
    val origin = this
    return object : android.webkit.WebSettings() {
        override fun enableSmoothTransition(): Boolean {
            return origin.enableSmoothTransition()
        }

        override fun setNavDump(enabled: Boolean) = origin.setNavDump(enabled)

        override fun getNavDump(): Boolean = origin.navDump

        // The platform's hidden settings (android-all declares them): X5's own where it has them, else the
        // platform's defaults (third-party cookies through X5's cookie manager).
        override fun setUseWebViewBackgroundForOverscrollBackground(view: Boolean) =
            origin.setUseWebViewBackgroundForOverscrollBackground(view)

        override fun getUseWebViewBackgroundForOverscrollBackground(): Boolean =
            origin.useWebViewBackgroundForOverscrollBackground

        override fun setPluginsEnabled(flag: Boolean) = origin.setPluginsEnabled(flag)

        override fun getPluginsEnabled(): Boolean = origin.pluginsEnabled

        /**
         * X5's cookie manager is a singleton keyed by view, so the adapter must be built with the
         * same WebView whose settings it wraps, or the flag lands on another view.
         */
        override fun setAcceptThirdPartyCookies(accept: Boolean) =
            com.tencent.smtt.sdk.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept)

        override fun getAcceptThirdPartyCookies(): Boolean =
            com.tencent.smtt.sdk.CookieManager.getInstance().acceptThirdPartyCookies(webView)

        /**
         * The integer user-agent mode has no X5 counterpart: setting it does nothing and reading
         * it always gives 0.
         */
        override fun setUserAgent(ua: Int) {}

        override fun getUserAgent(): Int = 0

        /**
         * Also unsupported: the setter is a no-op and the getter always reports false.
         */
        override fun setVideoOverlayForEmbeddedEncryptedVideoEnabled(flag: Boolean) {}

        override fun getVideoOverlayForEmbeddedEncryptedVideoEnabled(): Boolean = false

        override fun getAllowContentAccess(): Boolean {
            return origin.allowContentAccess
        }

        override fun getAllowFileAccess(): Boolean {
            return origin.allowFileAccess
        }

        /**
         * Hard-wired to false even though the setter forwards the flag to X5, so setting true and
         * reading back still gives false.
         */
        override fun getAllowFileAccessFromFileURLs(): Boolean {
            return false
        }

        /**
         * Same as above: the setter reaches X5, but this getter ignores it and reports false.
         */
        override fun getAllowUniversalAccessFromFileURLs(): Boolean {
            return false
        }

        override fun getBlockNetworkImage(): Boolean {
            return origin.blockNetworkImage
        }

        override fun getBlockNetworkLoads(): Boolean {
            return origin.blockNetworkLoads
        }

        override fun getBuiltInZoomControls(): Boolean {
            return origin.builtInZoomControls
        }

        override fun getCacheMode(): Int {
            return origin.cacheMode
        }

        override fun getCursiveFontFamily(): String {
            return origin.cursiveFontFamily
        }

        override fun getDatabaseEnabled(): Boolean {
            return origin.databaseEnabled
        }

        override fun getDatabasePath(): String {
            return origin.databasePath
        }

        override fun getDefaultFixedFontSize(): Int {
            return origin.defaultFixedFontSize
        }

        override fun getDefaultFontSize(): Int {
            return origin.defaultFontSize
        }

        override fun getDefaultTextEncodingName(): String {
            return origin.defaultTextEncodingName
        }

        /**
         * Each X5 density maps to the platform value of the same name, for example FAR gives FAR;
         * any other value, null included, reads as MEDIUM.
         */
        override fun getDefaultZoom(): ZoomDensity {
            return when (origin.defaultZoom) {
                com.tencent.smtt.sdk.WebSettings.ZoomDensity.MEDIUM -> ZoomDensity.MEDIUM
                com.tencent.smtt.sdk.WebSettings.ZoomDensity.FAR -> ZoomDensity.FAR
                com.tencent.smtt.sdk.WebSettings.ZoomDensity.CLOSE -> ZoomDensity.CLOSE
                else -> ZoomDensity.MEDIUM
            }
        }

        /**
         * The setter discards its argument, so this always reports 0, meaning no menu items
         * disabled.
         */
        override fun getDisabledActionModeMenuItems(): Int {
            return 0
        }

        override fun getDisplayZoomControls(): Boolean {
            return origin.displayZoomControls
        }

        override fun getDomStorageEnabled(): Boolean {
            return origin.domStorageEnabled
        }

        override fun getFantasyFontFamily(): String {
            return origin.fantasyFontFamily
        }

        override fun getFixedFontFamily(): String {
            return origin.fixedFontFamily
        }

        override fun getJavaScriptCanOpenWindowsAutomatically(): Boolean {
            return origin.javaScriptCanOpenWindowsAutomatically
        }

        override fun getJavaScriptEnabled(): Boolean {
            return origin.javaScriptEnabled
        }

        /**
         * Matched by name as in getDefaultZoom; any X5 value outside the three listed, null
         * included, reads as NORMAL.
         */
        override fun getLayoutAlgorithm(): LayoutAlgorithm {
            return when (origin.layoutAlgorithm) {
                com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL -> LayoutAlgorithm.NORMAL
                com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS -> LayoutAlgorithm.NARROW_COLUMNS
                com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN -> LayoutAlgorithm.SINGLE_COLUMN
                else -> LayoutAlgorithm.NORMAL
            }
        }

        override fun getLightTouchEnabled(): Boolean {
            return origin.lightTouchEnabled
        }

        override fun getLoadWithOverviewMode(): Boolean {
            return origin.loadWithOverviewMode
        }

        override fun getLoadsImagesAutomatically(): Boolean {
            return origin.loadsImagesAutomatically
        }

        override fun getMediaPlaybackRequiresUserGesture(): Boolean {
            return origin.mediaPlaybackRequiresUserGesture
        }

        override fun getMinimumFontSize(): Int {
            return origin.minimumFontSize
        }

        override fun getMinimumLogicalFontSize(): Int {
            return origin.minimumLogicalFontSize
        }

        override fun getMixedContentMode(): Int {
            return origin.mixedContentMode
        }

        /**
         * Pre-rastering is not forwarded, and this reports false whatever the setter was given.
         */
        override fun getOffscreenPreRaster(): Boolean {
            return false
        }

        override fun getPluginState(): PluginState {
            // The branches cover null and every X5 constant, so no else is needed; a null state
            // from X5 reads as OFF.
            return when (origin.pluginState) {
                null -> PluginState.OFF
                com.tencent.smtt.sdk.WebSettings.PluginState.ON -> PluginState.ON
                com.tencent.smtt.sdk.WebSettings.PluginState.OFF -> PluginState.OFF
                com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND -> PluginState.ON_DEMAND
            }
        }

        override fun getSafeBrowsingEnabled(): Boolean {
            return origin.safeBrowsingEnabled
        }

        override fun getSansSerifFontFamily(): String {
            return origin.sansSerifFontFamily
        }

        override fun getSaveFormData(): Boolean {
            return origin.saveFormData
        }

        override fun getSavePassword(): Boolean {
            return origin.savePassword
        }

        override fun getSerifFontFamily(): String {
            return origin.serifFontFamily
        }

        override fun getStandardFontFamily(): String {
            return origin.standardFontFamily
        }

        override fun getTextZoom(): Int {
            return origin.textZoom
        }

        override fun getUseWideViewPort(): Boolean {
            return origin.useWideViewPort
        }

        override fun getUserAgentString(): String {
            return origin.userAgentString
        }

        override fun setAllowContentAccess(allow: Boolean) {
            origin.allowContentAccess = allow
        }

        override fun setAllowFileAccess(allow: Boolean) {
            origin.allowFileAccess = allow
        }

        override fun setAllowFileAccessFromFileURLs(flag: Boolean) {
            origin.setAllowFileAccessFromFileURLs(flag)
        }

        override fun setAllowUniversalAccessFromFileURLs(flag: Boolean) {
            origin.setAllowUniversalAccessFromFileURLs(flag)
        }

        override fun setBlockNetworkImage(flag: Boolean) {
            origin.blockNetworkImage = flag
        }

        override fun setBlockNetworkLoads(flag: Boolean) {
            origin.blockNetworkLoads = flag
        }

        override fun setBuiltInZoomControls(enabled: Boolean) {
            origin.builtInZoomControls = enabled
        }

        override fun setCacheMode(mode: Int) {
            origin.cacheMode = mode
        }

        override fun setCursiveFontFamily(font: String?) {
            origin.cursiveFontFamily = font
        }

        override fun setDatabaseEnabled(flag: Boolean) {
            origin.databaseEnabled = flag
        }

        override fun setDatabasePath(databasePath: String?) {
            origin.databasePath = databasePath
        }

        override fun setDefaultFixedFontSize(size: Int) {
            origin.defaultFixedFontSize = size
        }

        override fun setDefaultFontSize(size: Int) {
            origin.defaultFontSize = size
        }

        override fun setDefaultTextEncodingName(encoding: String?) {
            origin.defaultTextEncodingName = encoding
        }

        /**
         * A null argument, or any value outside the three listed, is handed to X5 as null.
         */
        override fun setDefaultZoom(zoom: ZoomDensity?) {
            origin.defaultZoom = when (zoom) {
                ZoomDensity.FAR -> com.tencent.smtt.sdk.WebSettings.ZoomDensity.FAR
                ZoomDensity.MEDIUM -> com.tencent.smtt.sdk.WebSettings.ZoomDensity.MEDIUM
                ZoomDensity.CLOSE -> com.tencent.smtt.sdk.WebSettings.ZoomDensity.CLOSE
                else -> null
            }
        }

        override fun setDisabledActionModeMenuItems(menuItems: Int) {

        }

        override fun setDisplayZoomControls(enabled: Boolean) {
            origin.displayZoomControls = enabled
        }

        override fun setDomStorageEnabled(flag: Boolean) {
            origin.domStorageEnabled = flag
        }

        override fun setEnableSmoothTransition(enable: Boolean) {
            origin.setEnableSmoothTransition(enable)
        }

        override fun setFantasyFontFamily(font: String?) {
            origin.fantasyFontFamily = font
        }

        override fun setFixedFontFamily(font: String?) {
            origin.fixedFontFamily = font
        }

        /**
         * Force-dark maps onto X5's day/night switch: FORCE_DARK_OFF passes true and FORCE_DARK_ON
         * passes false. AUTO and any other value change nothing, and if the view has no settings
         * extension the call is skipped.
         */
        override fun setForceDark(forceDark: Int) {
            when (forceDark) {
                android.webkit.WebSettings.FORCE_DARK_OFF -> {
                    webView.settingsExtension?.setDayOrNight(true)
                }
                android.webkit.WebSettings.FORCE_DARK_ON -> {
                    webView.settingsExtension?.setDayOrNight(false)
                }
                android.webkit.WebSettings.FORCE_DARK_AUTO -> {
                }
            }
        }

        override fun setGeolocationDatabasePath(databasePath: String?) {
            origin.setGeolocationDatabasePath(databasePath)
        }

        override fun setGeolocationEnabled(flag: Boolean) {
            origin.setGeolocationEnabled(flag)
        }

        override fun setJavaScriptCanOpenWindowsAutomatically(flag: Boolean) {
            origin.javaScriptCanOpenWindowsAutomatically = flag
        }

        override fun setJavaScriptEnabled(flag: Boolean) {
            origin.javaScriptEnabled = flag
        }

        /**
         * TEXT_AUTOSIZING has no X5 equivalent and is stored as NORMAL, so setting it and reading
         * back gives NORMAL. A null argument also becomes NORMAL.
         */
        override fun setLayoutAlgorithm(l: LayoutAlgorithm?) {
            origin.layoutAlgorithm = when (l) {
                LayoutAlgorithm.NORMAL -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL
                LayoutAlgorithm.NARROW_COLUMNS -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                LayoutAlgorithm.SINGLE_COLUMN -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                LayoutAlgorithm.TEXT_AUTOSIZING -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL
                else -> com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NORMAL
            }
        }

        override fun setLightTouchEnabled(enabled: Boolean) {
            origin.lightTouchEnabled = enabled
        }

        override fun setLoadWithOverviewMode(overview: Boolean) {
            origin.loadWithOverviewMode = overview
        }

        override fun setLoadsImagesAutomatically(flag: Boolean) {
            origin.loadsImagesAutomatically = flag
        }

        override fun setMediaPlaybackRequiresUserGesture(require: Boolean) {
            origin.mediaPlaybackRequiresUserGesture = require
        }

        override fun setMinimumFontSize(size: Int) {
            origin.minimumFontSize = size
        }

        override fun setMinimumLogicalFontSize(size: Int) {
            origin.minimumLogicalFontSize = size
        }

        override fun setMixedContentMode(mode: Int) {
            origin.mixedContentMode = mode
        }

        override fun setNeedInitialFocus(flag: Boolean) {
            origin.setNeedInitialFocus(flag)
        }

        override fun setOffscreenPreRaster(enabled: Boolean) {
        }

        /**
         * Unlike the getter, which reports a null X5 state as OFF, a null argument here is written
         * through to X5 as null.
         */
        override fun setPluginState(state: PluginState?) {
            origin.pluginState = when (state) {
                null -> null
                PluginState.ON -> com.tencent.smtt.sdk.WebSettings.PluginState.ON
                PluginState.OFF -> com.tencent.smtt.sdk.WebSettings.PluginState.OFF
                PluginState.ON_DEMAND -> com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND
            }
        }

        /**
         * The three priorities map by name; null or any other value is passed to X5 as null.
         */
        override fun setRenderPriority(priority: RenderPriority?) {
            origin.setRenderPriority(when (priority) {
                RenderPriority.NORMAL -> com.tencent.smtt.sdk.WebSettings.RenderPriority.NORMAL
                RenderPriority.HIGH -> com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH
                RenderPriority.LOW -> com.tencent.smtt.sdk.WebSettings.RenderPriority.LOW
                else -> null
            })
        }

        override fun setSafeBrowsingEnabled(enabled: Boolean) {
            origin.safeBrowsingEnabled = enabled
        }

        override fun setSansSerifFontFamily(font: String?) {
            origin.sansSerifFontFamily = font
        }

        override fun setSaveFormData(save: Boolean) {
            origin.saveFormData = save
        }

        override fun setSavePassword(save: Boolean) {
            origin.savePassword = save
        }

        override fun setSerifFontFamily(font: String?) {
            origin.serifFontFamily = font
        }

        override fun setStandardFontFamily(font: String?) {
            origin.standardFontFamily = font
        }

        override fun setSupportMultipleWindows(support: Boolean) {
            origin.setSupportMultipleWindows(support)
        }

        override fun setSupportZoom(support: Boolean) {
            origin.setSupportZoom(support)
        }

        override fun setTextZoom(textZoom: Int) {
            origin.textZoom = textZoom
        }

        override fun setUseWideViewPort(use: Boolean) {
            origin.useWideViewPort = use
        }

        override fun setUserAgentString(ua: String?) {
            origin.userAgentString = ua
        }

        override fun supportMultipleWindows(): Boolean {
            return origin.supportMultipleWindows()
        }

        override fun supportZoom(): Boolean {
            return origin.supportZoom()
        }
    }
}

/**
 * The platform WebResourceRequest interface exists only from API 21, hence the annotation on both
 * request and response converters.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun com.tencent.smtt.export.external.interfaces.WebResourceRequest.toWebResourceRequest(): WebResourceRequest {
    val origin = this
    return object : WebResourceRequest {
        override fun getMethod(): String {
            return origin.method
        }

        /**
         * The header map is returned as X5 supplies it, without wrapping.
         */
        override fun getRequestHeaders(): MutableMap<String, String> {
            return origin.requestHeaders
        }

        override fun getUrl(): Uri {
            return origin.url
        }

        override fun hasGesture(): Boolean {
            return origin.hasGesture()
        }

        override fun isForMainFrame(): Boolean {
            return origin.isForMainFrame
        }

        override fun isRedirect(): Boolean {
            return origin.isRedirect
        }
    }
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun com.tencent.smtt.export.external.interfaces.WebResourceResponse.toWebResourceResponse(): WebResourceResponse {
    val origin = this
    // The constructor takes only MIME type, encoding and body. Status and headers are set
    // afterwards, each in its own try, so a rejected value (the platform setter refuses, for
    // example, a status code outside 100 to 599) is only logged. The response is still returned
    // with the other field intact and the rejected one left at its default.
    return WebResourceResponse(origin.mimeType, origin.encoding, origin.data).also {
        try {
            it.setStatusCodeAndReasonPhrase(origin.statusCode, origin.reasonPhrase)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            it.responseHeaders = origin.responseHeaders
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * The reverse direction passes all six fields to X5's full constructor at once, with no try/catch,
 * so an exception from that constructor reaches the caller.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun WebResourceResponse.toWebResourceResponse(): com.tencent.smtt.export.external.interfaces.WebResourceResponse {
    val origin = this
    return com.tencent.smtt.export.external.interfaces.WebResourceResponse(
        origin.mimeType,
        origin.encoding,
        origin.statusCode,
        origin.reasonPhrase,
        origin.responseHeaders,
        origin.data
    )
}

/**
 * Both calls go straight to the X5 result, so confirming or cancelling through the wrapper settles
 * the dialog X5 is waiting on.
 */
fun com.tencent.smtt.export.external.interfaces.JsResult.toJsResult(): JsResult {
    val origin = this
    return object : JsResult {
        override fun cancel() {
            origin.cancel()
        }

        override fun confirm() {
            origin.confirm()
        }
    }
}

/**
 * Only the argument-free cancel and confirm are forwarded, the same as in toJsResult.
 */
fun com.tencent.smtt.export.external.interfaces.JsPromptResult.toJsPromptResult(): JsPromptResultWrapper {
    val origin = this
    return object : JsPromptResultWrapper {
        override fun cancel() {
            origin.cancel()
        }

        override fun confirm() {
            origin.confirm()
        }
    }
}
