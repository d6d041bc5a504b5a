/*
 * Hosts one applet page and hands nearly all of its work to a PageCore. That work covers routing,
 * lifecycle, pull-down refresh, background styling, screenshots and messages to the page's web
 * view. The pageCore and layout fields are lateinit and are not set here, so they must be assigned
 * before any method that reads them. As the core's PageCallback, onCallback receives the core's
 * events. It hides or restores the shared debug console around HTML web view insertion and
 * removal, and it turns pull-down refresh on or off for the web view ids it is given.
 */
package com.syvonix.lib.applet.apppage

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.BitmapUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.refreshlayout.DefaultRefreshHeader
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.widget.layout.BaseLayout

import org.json.JSONException
import org.json.JSONObject

abstract class BasePageView
constructor(
    context: Context,
    @JvmField val host: Host,
    @JvmField var pagePath: String,
    @JvmField protected val webApisManager: WebApisManager,
    @JvmField val appService: ServiceView

) : BaseLayout(context), PageCore.PageCallback {

    internal var referrer: PageReferrerInfo? = null
    // When non-null, this wins over the configured title in getNavigationBarTitle.
    @JvmField
    protected var titleText: String? = null
    // Set by onPause and cleared by onResume, alongside pausing and resuming the core's players.
    @JvmField
    protected var paused: Boolean = false
    @JvmField
    val finAppConfig: FinAppConfig

    lateinit var pageCore: PageCore
    lateinit var pageLayout: ViewGroup
    lateinit var webLayout: ViewGroup
    lateinit var coverLayout: ViewGroup

    @JvmField
    val appConfig: AppConfig

    // Decided once in init, so a later change in what VConsoleManager allows has no effect on this
    // page.
    @JvmField
    protected val vConsoleEnabled: Boolean

    val htmlWebViewUrl: String?
        get() = pageCore.htmlWebViewUrl

    val htmlWebViewUserAgent: String?
        get() = pageCore.htmlWebViewUserAgent

    val pageViewUserAgent: String?
        get() = pageCore.currentPageUserAgent

    // Reads pageCore, so it needs pageCore assigned; yields 0 when the page web view is null, and
    // is matched against ids in filterPullDownRefresh.
    val webViewId: Int
        get() = getWebViewIdOf(pageCore.pageWebView)

    private fun getWebViewIdOf(webView: FinWebView?): Int {
        return webView?.viewId ?: 0
    }

    init {
        this.finAppConfig = host.finAppConfig
        this.appConfig = host.appConfig

        vConsoleEnabled = VConsoleManager.canShowConsole(context, host)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FLog.d(LOG_TAG, "view@$webViewId onAttachedToWindow")
    }

    open fun navigateTo(url: String) {
        FLog.d(LOG_TAG, "Page route onNavigateTo view@$webViewId, url:$url")
        loadUrl2(url, "navigateTo")
    }

    open fun redirectTo(url: String) {
        FLog.d(LOG_TAG, "Page route onRedirectTo view@$webViewId, url:$url")
        loadUrl2(url, "redirectTo")
    }

    fun isHtmlWebLayoutShown(): Boolean {
        return pageCore.htmlWebLayout.isShowing()
    }

    fun isHtmlWebLayoutReady(): Boolean {
        return pageCore.htmlWebLayout.isReady()
    }

    fun isPageCoreReady(): Boolean {
        return pageCore.isReady()
    }

    open fun handleBackPress(): Boolean {
        return pageCore.handleBackPress()
    }

    // Acts only when the core has a route event listener; the open type is set before resending
    // launch params so the page sees them as a back navigation.
    open fun onNavigateBack() {
        FLog.d(LOG_TAG, "Page route onNavigateBack view@$webViewId")
        if (pageCore.onAppRouteEvent != null) {
            pageCore.openType = "navigateBack"
            pageCore.sendLaunchParams()
        }
    }

    open fun onPause() {
        paused = true
        pageCore.pausePlayers()
    }

    /** The page is in front again: its core's show state (players, HTML layer, editors, a failed load retried). */
    fun refreshPageState() {
        pageCore.onPageShow()
    }

    open fun onResume() {
        paused = false
        pageCore.resumePlayers()
    }

    // The soft keyboard is hidden on detach so an input method opened for this page does not stay
    // up after the page leaves the window.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FLog.d(LOG_TAG, "view@$webViewId onDetachedFromWindow")
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun release() {
        pageCore.release()
    }

    fun isPageReady(): Boolean {
        return pageCore.isPageReady()
    }

    // An empty url returns before pagePath changes; otherwise pagePath is updated first so later
    // lookups by the core see the new path.
    fun loadUrl2(url: String, openType: String) {
        FLog.d(LOG_TAG, "loadUrl($url, $openType) view@$webViewId")

        if (TextUtils.isEmpty(url)) {
            return
        }

        pagePath = url

        openPage(url, openType)
    }

    // Background color and refresh text style are taken from the per-url config before the core
    // opens the page.
    open fun openPage(url: String, openType: String) {
        setBackground(appConfig.getBackgroundColor(context, url))
        val textStyle = appConfig.getBackgroundTextStyle(context, url)
        setBackgroundTextStyle(textStyle)
        pageCore.openPage(openType)
    }

    fun getNavigationBarTitle(path: String?): String {
        return titleText ?: appConfig.getNavigationBarTitleText(path)
    }

    // Starts a refresh only when the core is enabled and not already refreshing, yet returns true
    // in every case.
    fun startPullDownRefresh(): Boolean {
        val finRefreshLayout = pageCore.finRefreshLayout
        if (pageCore.isEnabled && !finRefreshLayout.isRefreshing) {
            finRefreshLayout.startRefresh(true)
        }
        return true
    }

    fun stopPullDownRefresh(): Boolean {
        val finRefreshLayout = pageCore.finRefreshLayout
        if (finRefreshLayout.isRefreshing) {
            finRefreshLayout.stopRefresh()
        }
        return true
    }

    // The refresh header is painted too, so the pulled-down area matches the page; any exception
    // is logged and swallowed.
    fun setBackground(color: Int) {
        try {
            pageCore.setBackgroundColor(color)
            val header = pageCore.finRefreshLayout.header
            if (header is View) {
                header.setBackgroundColor(color)
            }
        } catch (e: Exception) {
            FLog.e(LOG_TAG, null, e)
        }
    }

    // Runs only for a DefaultRefreshHeader; the string sets the text color and also picks the
    // spinner colors: exactly "#99ffffff" gives the white pair, and any other value, such as
    // "#000000", gives the grey pair.
    fun setBackgroundTextStyle(color: String) {
        val header = pageCore.finRefreshLayout.header
        if (header is DefaultRefreshHeader) {
            val textView = header.textView
            textView.setTextColor(ColorUtil.parseColor(color))
            val chrysanthemumView = header.chrysanthemumView
            if (TextUtils.equals(color, "#99ffffff")) {
                chrysanthemumView.setColors(Color.parseColor("#1affffff"), Color.parseColor("#99ffffff"))
            } else {
                chrysanthemumView.setColors(Color.parseColor("#1a888888"), Color.parseColor("#cc888888"))
            }
        }
    }

    // GONE rather than INVISIBLE, so the hidden cover takes no layout space.
    fun setCoverVisibility(visible: Boolean) {
        if (visible) {
            coverLayout.visibility = View.VISIBLE
        } else {
            coverLayout.visibility = View.GONE
        }
    }

    private fun disablePullDownRefresh() {
        pageCore.disablePullDownRefresh()
    }

    private fun enablePullDownRefresh() {
        pageCore.enablePullDownRefresh()
    }

    private fun disablePullDownRefreshFor(webViewIds: String?) {
        filterPullDownRefresh(webViewIds) {
            disablePullDownRefresh()
        }
    }

    private fun enablePullDownRefreshFor(webViewIds: String?) {
        filterPullDownRefresh(webViewIds) {
            enablePullDownRefresh()
        }
    }

    // Runs block when no webview ids are given (or they can't be parsed), otherwise for each id matching this page
    private fun filterPullDownRefresh(webViewIds: String?, block: () -> Unit) {
        if (TextUtils.isEmpty(webViewIds)) {
            block.invoke()
            return
        }
        try {
            // Expects a shape like {"webviewIds":[3,5]}.
            val json = webViewIds?.let { JSONObject(it) }
            val webviewIds = json?.optJSONArray("webviewIds")
            // A missing array is treated like no filter, so the block runs for this page.
            if (webviewIds == null) {
                block.invoke()
                return
            }
            val len = webviewIds.length()
            // An empty array likewise applies to this page.
            if (len < 1) {
                block.invoke()
                return
            }
            // The block runs once per matching entry: with [3,5] and webViewId 5 it runs once, and
            // with webViewId 7 it never runs; a non-integer entry reads as -1.
            for (i in 0 until len) {
                if (webviewIds.optInt(i, -1) == webViewId) {
                    block.invoke()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            block.invoke()
        }

    }

    // Snapshots the HTML layer's web view when it is visible, otherwise the page web view.
    fun captureScreenshot(fullScreen: Boolean): Bitmap? {
        val webView = if (pageCore.isHtmlWebLayoutVisible()) {
            pageCore.htmlWebLayout.webView
        } else {
            pageCore.pageWebView
        }
        return BitmapUtils.snapshot(webView, fullScreen)
    }

    // Activity results go only to the HTML web layout.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pageCore.htmlWebLayout.onActivityResult(requestCode, resultCode, data)
    }

    // The console view is shared through the host across pages, so it reacts only when the view
    // currently sits in this page's layout.
    open fun onSystemBarChanged(orientation: Int) {
        if (vConsoleEnabled) {
            val vConsoleManager = host.getVConsoleManager()
            val parent = vConsoleManager.view.parent
            if (parent === pageLayout) {
                vConsoleManager.onOrientationChanged(orientation)
            }
        }
    }

    // Moves the shared console view into this page's layout when it is somewhere else. It is
    // detached from its old parent first, because a View with a parent cannot be added again.
    // Outside component mode it is placed below the navigation bar.
    fun attachVConsoleView(navigationStyle: String?) {
        if (vConsoleEnabled) {
            val vConsoleManager = host.getVConsoleManager()
            val view = vConsoleManager.view
            val parent = view.parent
            if (parent !== pageLayout) {
                // Syncs the console's visibility with the HTML layer before the move.
                toggleVConsole(vConsoleManager)

                parent?.let {
                    (it as ViewGroup).removeView(view)
                }
                navigationStyle?.let {
                    vConsoleManager.setNavigationStyle(it)
                }

                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
                if (!host.isComponent) {
                    params.addRule(RelativeLayout.BELOW, R.id.navigationBar)
                }
                pageLayout.addView(view, params)
            }
        }
    }

    fun toggleVConsole(vConsoleManager: VConsoleManager) {
        if (pageCore.isHtmlWebLayoutVisible()) {
            vConsoleManager.hideView()
        } else {
            vConsoleManager.restoreIfShown()
        }
    }

    // Dispatches on the method name. For the two refresh methods, state carries the web view id
    // JSON that filterPullDownRefresh reads. The console is touched only while its view belongs to
    // this page, and other method names are ignored.
    override fun onCallback(pageCore: PageCore, method: String?, state: String?, params: String?) {
        if ("insertHTMLWebView" == method) {
            if (vConsoleEnabled) {
                val vConsoleManager = host.getVConsoleManager()
                val parent = vConsoleManager.view.parent
                if (parent === pageLayout) {
                    vConsoleManager.hideView()
                }
            }
            return
        }
        if ("removeHTMLWebView" == method) {
            if (vConsoleEnabled) {
                val vConsoleManager = host.getVConsoleManager()
                val parent = vConsoleManager.view.parent
                if (parent === pageLayout) {
                    vConsoleManager.restoreIfShown()
                }
            }
            return
        }
        if ("enablePullDownRefresh" == method) {
            enablePullDownRefreshFor(state)
            return
        }

        if ("disablePullDownRefresh" == method) {
            disablePullDownRefreshFor(state)
            return
        }
    }

    // Web events need no handling at this level.
    override fun onWebEvent(pageCore: PageCore, method: String?, state: String?, params: String?) {
    }

    // Sends to the page bridge only when this page's web view id is in viewIds; it returns on the
    // first match, so a repeated id sends only once.
    open fun invokeOnWebViews(
            event: String,
            params: String,
            viewIds: IntArray?
    ) {
        if (viewIds == null || viewIds.isEmpty()) {
            return
        }

        val pageWebView = pageCore.pageWebView
        val viewId = pageWebView.viewId
        for (id in viewIds) {
            if (id == viewId) {
                pageCore.sendToPageBridge(event, params)
                return
            }
        }
    }

    // Same matching as invokeOnWebViews, but not open for override.
    fun publishToWebViews(
            event: String,
            params: String,
            viewIds: IntArray?
    ) {
        if (viewIds == null || viewIds.isEmpty()) {
            return
        }

        val pageWebView = pageCore.pageWebView
        val viewId = pageWebView.viewId
        for (id in viewIds) {
            if (id == viewId) {
                pageCore.sendToPageBridge(event, params)
                return
            }
        }
    }

    // Always reports true, whatever the core does with the event.
    fun dispatchVisibility(visible: Boolean, params: String?): Boolean {
        pageCore.dispatchVisibility(visible, params)
        return true
    }

    fun dispatchEvent(event: String, params: String?): Boolean {
        pageCore.dispatchEvent(event, params)
        return true
    }

    // Animates the inner view's scrollY from its current value to scrollTop over duration
    // milliseconds. scheduleScroll is called right after start(), not when the animation ends,
    // because start() returns without waiting.
    fun scrollToPosition(scrollTop: Int, duration: Int, scrollId: String) {
        val animator =
                ObjectAnimator.ofInt(pageCore.pageWebView.innerView, "scrollY", scrollTop)
        animator.duration = duration.toLong()
        animator.start()
        pageCore.scheduleScroll(scrollId)
    }

    companion object {

        private const val LOG_TAG = "Page"
    }

}
