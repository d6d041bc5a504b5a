package com.syvonix.lib.applet.main

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.utils.ColorUtil
import org.json.JSONObject

/**
 * The applet's page stack in the host's content view: applet navigation (appLaunch, navigateTo,
 * redirectTo, navigateBack, switchTab, reLaunch) opens, replaces and closes pages, and events for
 * pages go to the pages they name.
 */
class PageManager(
    private val host: Host,
    private val webApisManager: WebApisManager,
    private val apisManager: ApisManager,
    private val service: ServiceView
) {

    private val pages = ArrayList<AppPage>()
    private val pendingPages = ArrayList<Pair<String, String>>()
    private var loading = false
    private var hotLaunch = false

    /** The orientation the current page asked for ("portrait", "landscape", "auto"). */
    @JvmField
    var orientation: String? = null

    /** The host this page stack belongs to. */
    val pageHost: Host
        get() = host

    private val container: ViewGroup
        get() = host.contentLayout

    fun currentPage(): AppPage? = pages.lastOrNull()

    fun getCurrentPageView(): AppPage? = currentPage()

    fun getTopPage(): AppPage? = currentPage()

    fun topPage(): AppPage? = currentPage()

    fun getPageContainer(): ViewGroup = container

    fun getCurrentViewId(): Int = currentPage()?.pageCore?.pageWebView?.viewId ?: 0

    fun getPage(viewId: Int): AppPage? = pages.firstOrNull { it.pageCore.pageWebView.viewId == viewId }

    fun getPageCore(viewId: Int): PageCore? = getPage(viewId)?.pageCore

    fun findPage(path: String?): AppPage? {
        val pagePath = AppConfig.getPath(path)
        return pages.lastOrNull { AppConfig.getPath(it.pagePath) == pagePath }
    }

    /** The page path of a navigation url, e.g. "/pages/a?x=1" gives "pages/a". */
    fun getPagePath(url: String?): String = AppConfig.getPath(url)

    fun isRootPage(page: AppPage): Boolean = pages.firstOrNull() === page

    fun isTopPage(page: AppPage): Boolean = pages.lastOrNull() === page

    fun canNavigateBack(): Boolean = pages.size > 1

    fun setLoading(loading: Boolean) {
        this.loading = loading
        if (!loading) {
            flushPendingPages()
        }
    }

    /** A hot start brings the applet back: its page in front is shown again. */
    fun onAppHotLaunchStart() {
        currentPage()?.onShow()
    }

    /** Opens [url] as the navigation [openType] does (AppPage's tab switches). */
    fun navigateTo(url: String, openType: String): Boolean = navigate(openType, JSONObject().put("url", url).toString())

    fun setHotLaunch(hotLaunch: Boolean) {
        this.hotLaunch = hotLaunch
    }

    /** Opens the pages asked for while the applet was still loading. */
    fun flushPendingPages() {
        val pending = pendingPages.toList()
        pendingPages.clear()
        pending.forEach { (path, openType) -> openPage(path, openType) }
    }

    /**
     * A navigation the applet asked for (navigateTo and the like), with its JSON params
     * ({"url": ...} or {"delta": n}); the callback gets "<event>:ok" or "<event>:fail".
     */
    fun dispatchNavigateEvent(callback: ICallback?, event: String, params: String?): Boolean {
        val ok = navigate(event, params)
        if (ok) callback?.onSuccess(apiOk(event)) else callback?.onFail(apiFail(event))
        return ok
    }

    /** A page event from the service layer (appLaunch, reLaunch, the navigations and PageApi's page APIs). */
    fun dispatchPageEvent(event: String, params: String?, flag: Boolean, callback: ICallback?): Boolean =
        dispatchNavigateEvent(callback, event, params)

    private fun navigate(event: String, params: String?): Boolean {
        val json = try {
            if (params.isNullOrEmpty()) JSONObject() else JSONObject(params)
        } catch (e: Exception) {
            JSONObject()
        }
        val url = json.optString("url").ifEmpty { json.optString("path") }
        FLog.d(TAG, "navigate $event $url")
        return when (event) {
            "appLaunch" -> {
                if (loading) {
                    pendingPages.add(url to event)
                    true
                } else {
                    openPage(url.ifEmpty { host.appConfig.rootPath }, event)
                }
            }
            "navigateTo" -> url.isNotEmpty() && openPage(url, event)
            "redirectTo" -> url.isNotEmpty() && redirectTo(url)
            "navigateBack" -> navigateBack(json.optInt("delta", 1))
            "switchTab" -> url.isNotEmpty() && switchTab(url)
            "reLaunch" -> url.isNotEmpty() && reLaunch(url)
            else -> pageApi(event, json)
        }
    }

    /** PageApi's page APIs (showToast, setNavigationBarTitle, ...), carried out by the page in front; false without one. */
    private fun pageApi(event: String, json: JSONObject): Boolean {
        val page = currentPage() ?: return false
        val animation = json.optJSONObject("animation")
        when (event) {
            "showToast", "showLoading" -> page.pageCore.showToast(event == "showLoading", json.toString())
            "hideToast", "hideLoading" -> page.pageCore.hideToast(event, json.toString())
            // WebModule hands its call whole, the title in "arg".
            "setNavigationBarTitle" -> page.setNavigationBarTitle((json.optJSONObject("arg") ?: json).optString("title"))
            "setNavigationBarColor" -> page.animateNavigationBar(json.optString("frontColor"), json.optString("backgroundColor"),
                animation?.optInt("duration") ?: 0, animation?.optString("timingFunc"))
            "startPullDownRefresh" -> page.startPullDownRefresh()
            "stopPullDownRefresh" -> page.stopPullDownRefresh()
            "setBackgroundTextStyle" -> page.setBackgroundTextStyle(AppConfig.backgroundTextColor(json.optString("textStyle")))
            "setBackgroundColor" -> page.setBackground(ColorUtil.parseRGBA(json.optString("backgroundColor"), Color.WHITE))
            "hideHomeButton" -> page.hideHomeButtonNav()
            "setPageOrientation" -> {
                val orientation = json.optString("orientation")
                if (orientation !in arrayOf("portrait", "landscape", "auto")) return false
                page.orientationOverride = orientation
                page.setRequestedOrientation(page.pagePath)
            }
            else -> return false
        }
        return true
    }

    private fun newPage(openType: String): AppPage? {
        val activity = host.activity as? FinAppHomeActivity ?: return null
        return AppPage(activity, "", this, webApisManager, service, openType)
    }

    private fun openPage(url: String, openType: String): Boolean {
        val page = newPage(openType) ?: return false
        currentPage()?.onHide()
        pages.add(page)
        container.addView(page, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        page.openPage(url, openType)
        return true
    }

    private fun redirectTo(url: String): Boolean {
        val page = currentPage() ?: return openPage(url, "redirectTo")
        page.redirectTo(url)
        return true
    }

    private fun navigateBack(delta: Int): Boolean {
        if (pages.size <= 1) {
            return false
        }
        val count = delta.coerceIn(1, pages.size - 1)
        repeat(count) {
            val page = pages.removeAt(pages.size - 1)
            page.onHide()
            container.removeView(page)
            page.release()
        }
        currentPage()?.onNavigateBack()
        return true
    }

    /** Tab pages are kept; the tab page is shown, the pages above the first closed. */
    private fun switchTab(url: String): Boolean {
        while (pages.size > 1) {
            val page = pages.removeAt(pages.size - 1)
            container.removeView(page)
            page.release()
        }
        val root = currentPage() ?: return openPage(url, "switchTab")
        root.showPage(url, "switchTab")
        return true
    }

    private fun reLaunch(url: String): Boolean {
        resetPages()
        return openPage(url, "reLaunch")
    }

    /** Closes every page. */
    fun resetPages(): Boolean {
        pages.forEach {
            container.removeView(it)
            it.release()
        }
        pages.clear()
        return true
    }

    /** Sends an event to the pages with the given web view ids (all pages when none given). */
    fun notifyPages(event: String?, params: String?, viewIds: IntArray?, callback: ValueCallback<String>?) {
        pages.filter { viewIds == null || viewIds.isEmpty() || it.pageCore.pageWebView.viewId in viewIds }
            .forEach { it.pageCore.sendToPageBridge(event, params, it.pageCore.pageWebView.viewId, callback) }
    }

    fun publishToPages(event: String?, params: String?, viewIds: IntArray?) {
        notifyPages(event, params, viewIds, null)
    }

    /** The page at [index] has loaded. */
    fun notifyPageReady(index: Int) {
        pages.getOrNull(index)?.let { host.notifyPageShown(it.pagePath) }
    }

    fun onServiceReady() {
        flushPendingPages()
    }

    /** The service layer started again: every page loads again against it. */
    fun onServiceRestarted() {
        pages.forEach { it.pageCore.reloadPage() }
    }

    fun getMediaManager(): MediaManager = MediaManager(this)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        currentPage()?.pageCore?.onActivityResult(requestCode, resultCode, data)
    }

    fun onDestroy() {
        resetPages()
        if (activePage === host) {
            activePage = null
        }
    }

    companion object {
        private const val TAG = "PageManager"

        /** The host whose pages are in front. */
        @JvmStatic
        var activePage: Host? = null

        /** The orientation last asked for by a page in front. */
        @JvmField
        var requestedOrientation: String? = null
    }
}
