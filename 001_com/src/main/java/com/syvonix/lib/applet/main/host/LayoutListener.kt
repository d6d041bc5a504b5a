/*
 * One-shot global layout listener. After a layout pass it applies the current page's config, or,
 * when there is no page, either reloads the offline web view config or sets the status bar colour.
 * It unregisters itself before doing anything. When shouldNotify is set, it then tells the page
 * manager that page index is ready. In every branch the notify step follows the config step; below
 * Android M the page branch runs both steps from a runnable posted 200 ms later.
 */
package com.syvonix.lib.applet.main.host

import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.BasePageView
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.utils.ThemeModeUtil

class LayoutListener(
    private val host: Host,
    private val observer: ViewTreeObserver,
    private val content: ViewGroup,
    private val shouldNotify: Boolean,
    private val index: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Deferred form of the page branch, run after the delay so that config and notify keep their
     * order.
     */
    private inner class LayoutRunnable(private val page: BasePageView) : Runnable {
        override fun run() {
            (page as AppPage).applyPageConfig()
            if (shouldNotify) {
                host.pageManager?.notifyPageReady(index)
            }
        }
    }

    override fun onGlobalLayout() {
        // A dead observer throws on use, so removal then goes through the content view's current
        // observer. Either way the listener fires only once.
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(this)
        } else {
            content.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }

        val page = host.currentPage()

        if (page != null) {
            // The cast makes page an AppPage for the rest of the branch and throws if it is any
            // other BasePageView.
            page as AppPage
            // Below Android M the page config is applied after a short delay
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                MainThreadHandler.getInstance()
                    .postDelayed(LayoutRunnable(page), 200)
            } else {
                page.applyPageConfig()
                if (shouldNotify) {
                    host.pageManager?.notifyPageReady(index)
                }
            }
        } else {
            // Without a page, an offline web app reloads the applet view's config, and the host
            // must then be an AppHost or the cast throws.
            if (host.finAppInfo.isOfflineWeb) {
                (host as AppHost).appletView?.reloadConfig()
                if (shouldNotify) {
                    host.pageManager?.notifyPageReady(index)
                }
            } else {
                // Only the theme mode "dark" gives a black status bar; any other value gives
                // white.
                val color = if (ThemeModeUtil.getCurrentThemeMode(host.activity) == "dark") {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
                host.activity.updateStatusBar(host.finAppConfig.uiConfig, null, color)
                if (shouldNotify) {
                    host.pageManager?.notifyPageReady(index)
                }
            }
        }
    }

}
