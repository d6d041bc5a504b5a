/*
 * Tracks which page is on top each time the watched view's layout changes, and reports page show
 * and hide events. Each call reads the top page from the host's page manager and compares it with
 * the last seen page, stored in currentPage, by path and web view id. On a change, the old page
 * gets its close type and is reported hidden, with time on screen. The new page becomes current,
 * gets a referrer made from the old page's title and path, and is reported shown.
 */
package com.syvonix.lib.applet.apppage

import android.view.View
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.ext.normalizePath
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.ext.stripPageSuffix
import com.syvonix.lib.applet.modules.log.FLog

class PageChangeListener(private val host: Host) : View.OnLayoutChangeListener {

    companion object {
        private const val TAG = "OnPageChangeListener"
    }

    /**
     * The last page reported as shown; null until the first page with a page core is seen.
     */
    private var currentPage: PageCore? = null

    override fun onLayoutChange(
        v: View?, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val pageManager = host.getPageManager()
        val topPage = pageManager?.getTopPage()
        val pageCore = topPage?.pageCore
        if (pageCore == null) {
            FLog.d(TAG, "onLayoutChange pageCore is null")
            return
        }
        FLog.d(TAG, "onLayoutChange pageCore pageId : ${pageCore.pageWebView.viewId}" +
            " & pagePath : ${pageCore.path}")
        // With no previous page, the check is false, so the first page is always reported as
        // shown, with an empty referrer.
        if (!isSamePage(currentPage, pageCore)) {
            val referrerInfo = PageReferrerInfo()
            currentPage?.apply {
                // The old page's close type is taken from how the new page was opened.
                this.closeType = pageCore.openType
                referrerInfo.title = page.getNavigationBarTitle(path)
                referrerInfo.pagePath = path
                reportPageHide(this)
            }
            currentPage = pageCore
            // 赋值 referrer
            pageCore.page?.referrer = referrerInfo
            reportPageShow(pageCore)
        } else {
            FLog.d(TAG, "onLayoutChange isSamePage")
        }
    }

    private fun reportPageShow(pageCore: PageCore) {
        val pageId = pageCore.pageWebView.viewId
        val pagePath = pageCore.path
        FLog.d(TAG, "onPageShow pageId : $pageId & pagePath : $pagePath")
        pageCore.onPageShow()
        val finAppInfo = host.finAppInfo
        // Null app fields are sent as empty strings; the path is normalized and has its page
        // suffix stripped.
        eventRecorder.sendEventWithLabelAndPayload(
            finAppInfo.appId ?: "",
            finAppInfo.appVersion ?: "",
            finAppInfo.sequence.orZero(),
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion ?: "",
            finAppInfo.groupId ?: "",
            host.getServerConfig().apiServer,
            pageId.toString(),
            stripPageSuffix(pagePath.normalizePath()),
            System.currentTimeMillis()
        )
    }

    private fun reportPageHide(pageCore: PageCore) {
        val pageId = pageCore.pageWebView.viewId
        val pagePath = pageCore.path
        FLog.d(TAG, "onPageHide pageId : $pageId & pagePath : $pagePath")
        pageCore.onPageHide()
        val finAppInfo = host.finAppInfo
        // Time on screen counts from startShowTimestamp: shown at 1000 ms and hidden at 4000 ms
        // gives 3000.
        val duration = System.currentTimeMillis() - pageCore.startShowTimestamp
        eventRecorder.sendEventWithLabelAndTiming(
            finAppInfo.appId ?: "",
            finAppInfo.appVersion ?: "",
            finAppInfo.sequence.orZero(),
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion ?: "",
            finAppInfo.groupId ?: "",
            host.getServerConfig().apiServer,
            pageId.toString(),
            stripPageSuffix(pagePath.normalizePath()),
            System.currentTimeMillis(),
            duration
        )
    }

    /**
     * Returns false if either side is null; otherwise both path and view id must match.
     */
    private fun isSamePage(pageCore1: PageCore?, pageCore2: PageCore?): Boolean {
        if (pageCore1 == null && pageCore2 == null) {
            return false
        }
        if (pageCore1 == null) {
            return false
        }
        if (pageCore2 == null) {
            return false
        }
        return pageCore1.path == pageCore2.path && pageCore1.pageWebView.viewId == pageCore2.pageWebView.viewId
    }
}
