/*
 * Handles a page that failed to load. onCreate compares the error title with two page-not-found
 * strings: a match loads the legal-domain HTML page, and any other title shows an error view.
 * Component hosts receive either result through their callback instead of views. It then tells the
 * host which page path failed. When the previous state was a HotStartStep, it also dispatches any
 * queued events to a valid applet.
 */
package com.syvonix.lib.applet.main.pagestate

import android.view.View

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.domain.DomainLegality
import com.syvonix.lib.applet.main.host.ComponentHost2
import com.syvonix.lib.applet.main.startup.HotStartStep
import com.syvonix.lib.applet.main.state.AppletState
import com.syvonix.lib.applet.main.state.FinAppletState
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.page.view.webview.HtmlWebLayout

internal class PageNotFoundState(
    preState: FinAppletState,
    private val pageCore: PageCore,
    private val error: Error
) : AppletState(pageCore.host) {

    /**
     * Fixed at construction from the previous state's type; pending events are flushed in onCreate
     * only when this is true.
     */
    private var fromLoadingState = preState is HotStartStep

    private fun showLegalPage() {
        if (host.isComponent) {
            // Component hosts get the page HTML as text in onError instead of a visible web
            // layout.
            val pageContent: String =
                HtmlWebLayout.loadPageContent(pageCore.htmlWebLayout, DomainLegality.LEGAL, false)
            (host as ComponentHost2).callback.onError(error.errCode, pageContent)
        } else {
            pageCore.htmlWebLayout.visibility = View.VISIBLE
            HtmlWebLayout.loadPage(pageCore.htmlWebLayout, DomainLegality.LEGAL)
        }

        // Loading and toast are cleared and onPageShow is called on both the component and
        // non-component paths.
        pageCore.hideLoading()
        pageCore.toastView.hide()
        pageCore.onPageShow()
    }

    private fun showErrorView() {
        if (host.isComponent) {
            (host as ComponentHost2).callback.onError(
                error.errCode,
                StringUtils2.orDefault(error.title)
            )
        } else {
            // Only code 12017 gets a retry button; every other code hides it.
            if (error.errCode == 12017) {
                pageCore.errorView.showRetryButton(true)
            } else {
                pageCore.errorView.showRetryButton(false)
            }
            pageCore.errorView.title =
                StringUtils2.orDefault(error.title) + "(${error.errCode})"
            pageCore.errorView.visibility = View.VISIBLE
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The second string goes through orDefault before comparing, while the first is compared
        // as returned.
        if (error.title == activity.getString(R.string.fin_applet_page_not_found)
            || error.title == StringUtils2.orDefault(activity.getString(R.string.fin_applet_page_not_found_notice))
        ) {
            showLegalPage()
        } else {
            showErrorView()
        }

        host.onPageLoadFailed(pageCore.path)

        if (fromLoadingState) {
            val applet = appletContext.finAppDownloader.getValidApplet(finAppInfo.appId, finAppInfo.appType)
            if (applet != null && appletContext.hasPendingEvents) {
                eventQueueManager.dispatch(applet, appletContext.pendingEvents)
                appletContext.hasPendingEvents = false
            }
        }
    }

    companion object
}
