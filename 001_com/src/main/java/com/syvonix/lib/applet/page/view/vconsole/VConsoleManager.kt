/*
 * Runs a floating debug console for an applet host. The console is a draggable button in a
 * VConsoleView; tapping it lazily creates a web view that loads console.js from the framework
 * directory, and later taps only reveal that web view again. Messages flow both ways:
 * bridgeListener forwards the console page's publish calls to the host's service bridge, and
 * dispatchEvent relays service events addressed to the console's view id back into the page.
 * Insets are recomputed from navigation style, top tab bar and orientation whenever the view is
 * shown, the style changes or the orientation changes.
 */
package com.syvonix.lib.applet.page.view.vconsole

import android.content.Context
import android.content.res.Configuration
import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.debug.AppletDebugChecker
import com.syvonix.lib.applet.jsbridge.BaseJsBridge
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.getStatusBarHeightInPixel
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.ext.toViewIdArray
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.utils.StorageUtil

import java.io.File

import kotlin.math.max

import org.json.JSONObject

class VConsoleManager(private val host: Host) {

    /**
     * Set only by showView and never cleared, so restoreIfShown brings the console back after any
     * later hideView.
     */
    private var shown = false
    private val activity: FragmentActivity = host.activity
    /**
     * Lets only the first "custom_event_initLogs" trigger notifyShown.
     */
    private var logsInitialized = false
    /**
     * Read once on first use; it is 0 when the host is not an AppHost or has no loading view.
     */
    private val navigationBarHeight: Int by lazy {
        (host as? AppHost)?.loadingView?.navigationBarHeight ?: 0
    }
    /**
     * Selects the inset branch in updateLayoutForOrientation: "default", "custom" or any other
     * value.
     */
    private var navigationStyle = "default"

    /**
     * The view stays GONE until showView runs. Components drop the button's bottom margin to 0,
     * and tapping the button runs show.
     */
    private val consoleView = VConsoleView(host).apply {
        visibility = View.GONE
        if (host.isComponent) {
            vConsoleBtnMarginBottom = 0
        }
        vConsoleBtn.setOnClickListener {
            show()
        }
    }

    /**
     * Attached to the console web view in show, so it only receives calls from the console page.
     */
    private val bridgeListener = object : BaseJsBridge() {
        override val bridgeTag = "VConsoleManager"

        override fun publish(event: String?, data: String?, extra: String?) {
            // Null or the literal "undefined" becomes "{}", so the service side always receives a
            // JSON object string.
            val dataStr = if (data == "undefined" || data == null) {
                "{}"
            } else {
                data
            }
            // Does nothing before the web view exists; events carry the console web view's own
            // viewId.
            consoleView.vConsoleWebView?.run {
                host.sendToServiceJSBridge(event, dataStr, viewId)
            }
        }

        override fun invokeCallback(event: String?, data: String?, callbackId: String) {
            // Only "hideVConsole" is acted on; all other callbacks are ignored.
            if (event == "hideVConsole") {
                hide()
            }
        }
    }

    // A property: the pages read it as view, AppPage as getView().
    val view: View
        get() = consoleView

    fun hideView() {
        consoleView.visibility = View.INVISIBLE
    }

    fun showView() {
        shown = true
        consoleView.visibility = View.VISIBLE
        // Passing animate=true makes setInsets re-clamp the button and make it visible.
        updateLayoutForOrientation(activity.screenOrientation(), true)
    }

    fun setNavigationStyle(navigationStyle: String) {
        this.navigationStyle = navigationStyle
        // Passes shown, so the button is only re-clamped and revealed once showView has run.
        updateLayoutForOrientation(activity.screenOrientation(), shown)
    }

    /**
     * 更改控制台按钮位置，使其紧贴页面右边
     */
    fun onOrientationChanged(orientation: Int) {
        // Applies the insets without animation, then re-anchors the button to the bottom end with
        // updateButtonPosition.
        updateLayoutForOrientation(orientation, false)
        consoleView.updateButtonPosition()
    }

    /**
     * Returns true only when the console web view exists and is the sole target. If the ids
     * contain the console's id and another id, the event is still sent but false is returned, so
     * the caller keeps dispatching to the other views.
     */
    fun dispatchEvent(event: String?, dataStr: String?, viewIds: String?): Boolean {
        consoleView.vConsoleWebView?.run {
            val ids = viewIds.toViewIdArray()
            if (!ids.contains(viewId)) {
                return false
            }
            sendEventToConsole(event, dataStr)
            // After show creates the web view it stays GONE, so the first initLogs event from the
            // loaded script is what reveals it.
            if (event == "custom_event_initLogs" && !logsInitialized) {
                logsInitialized = true
                notifyShown()
            }
            if (ids.size == 1) {
                return true
            }
        }
        return false
    }

    /**
     * 打开过了控制台就让控制台显示
     */
    fun restoreIfShown() {
        if (shown) {
            consoleView.visibility = View.VISIBLE
        }
    }

    /**
     * 显示控制台
     */
    private fun show() {
        FLog.i(TAG, "show")
        consoleView.vConsoleBtn.visibility = View.GONE
        // The first tap creates the web view and loads the script. Revealing it waits for initLogs
        // in dispatchEvent, and later taps reveal it directly.
        if (consoleView.vConsoleWebView == null) {
            consoleView.createWebView().setJSBridge(host, bridgeListener)
            loadConsoleScript()
        } else {
            notifyShown()
        }
    }

    private fun notifyShown() {
        // Makes the web view visible, then asks the script to open its panel with
        // {"method":"show"}.
        consoleView.vConsoleWebView?.isVisible = true
        val eventName = "onVConsoleEvent"
        val dataStr = JSONObject().put("method", "show").toString()
        sendEventToConsole(eventName, dataStr)
    }

    private fun updateLayoutForOrientation(orientation: Int, animate: Boolean) {
        // Games always get zero insets, applied with animation, whatever the animate argument is.
        if (host.finAppInfo.isGame) {
            consoleView.setInsets(0, 0, true)
            return
        }
        // Without a current page nothing changes. Posting lets the tab bar sizes be read after
        // that page's pending layout.
        val currentPage = host.getCurrentPageView() ?: return
        currentPage.post {
            if (host.isComponent) {
                consoleView.setInsets(0, 0, animate)
                return@post
            }
            // True when the page shows its tab bar at the top.
            val hideTabBar = currentPage is AppPage && currentPage.isTopTabBarShown()
            var bottomInset = if (currentPage is AppPage) currentPage.getRealTabBarHeight() else 0
            var topInset = 0
            // A tab bar at the top takes the top inset instead of the bottom one
            if (hideTabBar) {
                topInset = bottomInset
                bottomInset = 0
            }
            // Example for the other styles: in portrait, with no top tab bar and a 60px status
            // bar, topInset is 0+60=60. With a 100px top tab bar, it is max(100,60)=100.
            when (navigationStyle) {
                "default" -> {
                    // The default style keeps the tab bar insets
                }
                "custom" -> {
                    // Example for "custom": in portrait, with no top tab bar, a 120px navigation
                    // bar and a 60px status bar, topInset is 120+60=180.
                    topInset += if (hideTabBar) {
                        0
                    } else {
                        navigationBarHeight
                    }
                    if (orientation == Configuration.ORIENTATION_PORTRAIT && !hideTabBar) {
                        topInset += activity.getStatusBarHeightInPixel()
                    }
                }
                else -> {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        val statusHeight = activity.getStatusBarHeightInPixel()
                        if (!hideTabBar) {
                            topInset += statusHeight
                        }
                        // Even with a top tab bar, the inset never falls below the status bar
                        // height.
                        topInset = max(topInset, statusHeight)
                    }
                }
            }
            consoleView.setInsets(topInset, bottomInset, animate)
        }
    }

    /**
     * 关闭控制台
     */
    private fun hide() {
        FLog.i(TAG, "hide")
        // The web view is hidden, not destroyed, so the next show only calls notifyShown.
        consoleView.vConsoleBtn.visibility = View.VISIBLE
        consoleView.vConsoleWebView?.isGone = true
    }

    /**
     * 加载控制台
     */
    private fun loadConsoleScript() {
        FLog.d(TAG, "loadConsoleJs")
        // The base URL is the framework directory, so the page's relative "console.js" resolves to
        // the file there.
        val loadUrl = "file://${getFrameworkPath(activity, host.finAppInfo)}"
        consoleView.vConsoleWebView?.loadDataWithBaseURL(
            loadUrl,
            "<!DOCTYPE html><html><head>" +
                    "<meta name=\"content-type\" content=\"text/html; charset=utf-8\">" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, viewport-fit=cover\">" +
                    "<script charset=\"utf-8\" src=\"console.js\" type=\"text/javascript\"></script>" +
                    "</head><body></body></html>",
            "text/html",
            "utf-8",
            null
        )
    }

    /**
     * 发送事件给控制台
     */
    private fun sendEventToConsole(event: String?, data: String?) {
        consoleView.vConsoleWebView?.sendToWebJSBridge(event, data, null, null)
    }

    companion object {
        private const val TAG = "VConsoleManager"

        /**
         * True only when debugging is enabled and a console script can be found.
         */
        fun canShowConsole(context: Context, host: Host): Boolean {
            val finAppConfig = host.finAppConfig
            val finAppInfo = host.finAppInfo
            return AppletDebugChecker.isDebugEnabled(context, finAppConfig, finAppInfo)
                    && hasConsoleScript(context, finAppInfo)
        }

        private fun getFrameworkPath(context: Context, info: FinAppInfo): String {
            val downloadFile = StorageUtil.getFrameworkDir(
                context,
                info.finStoreConfig.storeName,
                info.frameworkVersion
            )
            // The trailing separator lets callers append a file name directly.
            return "${downloadFile.absolutePath}${File.separator}"
        }

        private fun hasConsoleScript(context: Context, info: FinAppInfo): Boolean {
            val consoleJs = "${getFrameworkPath(context, info)}console.js"
            // Falls back to FinFileHelper's check for "/script/console.js" when the framework
            // directory has no console.js.
            return File(consoleJs).exists() || FinFileHelper.isFileExists(info, context, "/script/console.js")
        }
    }

}
