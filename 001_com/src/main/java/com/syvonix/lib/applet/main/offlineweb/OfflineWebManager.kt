/*
 * Builds and drives the screen for an applet that runs as an offline web page. A layout with a
 * navigation bar and a web container is inflated, and an HtmlWebLayout renders the page inside it.
 * loadContent reads web.json and packageExtConfig.json from the applet source path to style the
 * window, navigation bar and capsule, then builds the URL to load. bindListeners wires the capsule
 * and back buttons and is the only place the web layout is added to the view tree. The more menu
 * is attached lazily on first show, and the moreMenuAdded flag gates both orientation handling and
 * dismiss.
 */
package com.syvonix.lib.applet.main.offlineweb

import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.modules.ext.BitmapUtils
import com.syvonix.lib.applet.modules.ext.isHideLandscapeStatusBar
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.page.view.NavigationBar
import com.syvonix.lib.applet.page.view.moremenu.AbsMoreMenu
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuView
import com.syvonix.lib.applet.page.view.webview.HtmlWebLayout
import com.syvonix.lib.applet.sdk.api.CapsuleHandler
import com.syvonix.lib.applet.apppage.AppPage.applyHostStatusBar
import com.syvonix.lib.applet.apppage.AppPage.applyNavigationTheme
import com.syvonix.lib.applet.apppage.AppPage.parseNavigationBarBackgroundColor
import com.syvonix.lib.applet.apppage.AppPage.parseNavigationBarTextColor
import com.syvonix.lib.applet.apppage.AppPage.setCapsuleStyle
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.widget.OrientationListenLayout

import java.io.File
import java.net.URL

import org.json.JSONObject

class OfflineWebManager(
    private val appHost: AppHost,
    private val apisManager: ApisManager
) : OrientationListenLayout.OrientationListener {

    var origin: String = "https://finofflineweb.com"
        private set

    private val activity = appHost.activity
    private val appConfig = appHost.getAppConfig()
    /**
     * Read lazily from the config. An empty value lets titles reported by the loaded page fill the
     * navigation bar instead.
     */
    private val title by lazy { appConfig.getNavigationBarTitleText(null) }
    /**
     * Keeps addMoreMenu from adding the menu view twice, and lets applyOrientation and dismiss do
     * nothing until show has attached it.
     */
    private var moreMenuAdded = false

    internal val container: ViewGroup by lazy {
        // The root layout is passed only so the correct layout params are produced; with
        // attachToRoot false the caller must add the container itself.
        val layout = activity.layoutInflater.inflate(
            R.layout.fin_applet_offline_web,
            appHost.getRootLayout(),
            false
        ) as ViewGroup
        layout.findViewById<NavigationBar>(R.id.navigationBar)!!.setAdaptToCapsule(true)
        // The back button starts hidden, and syncLeftButtonVisibility shows it once the web view
        // has history to go back to.
        layout.findViewById<NavigationBar>(R.id.navigationBar)!!.setLeftButtonVisible(false)
        layout
    }

    private val navigationBar: NavigationBar by lazy {
        container.findViewById<NavigationBar>(R.id.navigationBar)!!
    }

    internal val webLayout: HtmlWebLayout by lazy {
        HtmlWebLayout(
            appHost,
            apisManager,
            null,
            null,
            object : HtmlWebLayout.HtmlWebLayoutListener {
                // Runs on every page change so the back button tracks whether going back is
                // possible.
                override fun onPageChanged() {
                    syncLeftButtonVisibility()
                }

                override fun onReceivedTitle(title: String) {
                    // The received page title is only shown when no title is configured
                    if (this@OfflineWebManager.title.isEmpty()) {
                        navigationBar.setTitle(title)
                    }
                }
            }
        )
    }

    private val capsuleView: CapsuleView by lazy {
        // This view is looked up on the activity, not in container, so it belongs to the host
        // layout.
        activity.findViewById<CapsuleView>(R.id.capsuleView)!!
    }

    private val moreMenu: AbsMoreMenu by lazy {
        AbsMoreMenu.newInstance(appHost)
    }

    var loadedUrl: String? = null
        private set
    var customTitle: String? = null
    var extraInfo: String? = null
    var startTime: Long = System.currentTimeMillis()

    /**
     * The menu is pinned to the bottom at full size. applyOrientation runs after the flag is set,
     * so the ALIGN_TOP rule matches the current orientation right away.
     */
    private fun addMoreMenu() {
        if (moreMenuAdded) return
        moreMenuAdded = true
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        container.addView(moreMenu, params)
        moreMenu.setMoreMenuListener(MoreMenuListener())
        applyOrientation(activity.screenOrientation())
    }

    /**
     * Fullscreen, or a "custom"/"customV2" style, hides the bar but keeps the capsule; fullscreen
     * wins even over "default". "default" shows the bar. Any other value hides both the bar and
     * the capsule.
     */
    private fun applyNavigationStyle() {
        val fullscreen = appConfig.getWindowFullscreen()
        val navigationStyle = appConfig.getWindowNavigationStyle()
        if (fullscreen || "custom" == navigationStyle || "customV2" == navigationStyle) {
            navigationBar.setNavigationStyle(navigationStyle)
            navigationBar.visibility = View.GONE
        } else if ("default" == navigationStyle) {
            navigationBar.setNavigationStyle("default")
            navigationBar.visibility = View.VISIBLE
        } else {
            navigationBar.setNavigationStyle("hide")
            navigationBar.visibility = View.GONE
            capsuleView.visibility = View.GONE
        }
    }

    private fun syncLeftButtonVisibility() {
        if (webLayout.canGoBack()) {
            navigationBar.setLeftButtonVisible(true)
        } else {
            navigationBar.setLeftButtonVisible(false)
        }
    }

    fun bindListeners() {
        // A capsule handler registered with the process client takes over the more button; without
        // one, the built-in more menu opens.
        capsuleView.setOnMoreButtonClickListener(View.OnClickListener {
            val capsuleHandler = FinAppProcessClient.getCapsuleHandler()
            if (capsuleHandler != null) {
                capsuleHandler.onMoreButtonClick(
                    activity,
                    appHost.appId,
                    CapsuleHandler.MoreButtonClickHandler(appHost)
                )
            } else {
                show()
            }
        })
        navigationBar.setOnLeftButtonClickListener(View.OnClickListener {
            webLayout.goBack()
        })

        // Top padding equals the status bar inset, or zero when the landscape status bar is hidden
        // by uiConfig. The insets are returned unchanged rather than consumed.
        ViewCompat.setOnApplyWindowInsetsListener(
            navigationBar,
            OnApplyWindowInsetsListener { v, insets ->
                v.setPadding(
                    v.paddingLeft,
                    if (activity.isHideLandscapeStatusBar(appHost.getFinAppConfig().uiConfig))
                        0 else insets.systemWindowInsetTop,
                    v.paddingRight,
                    v.paddingBottom
                )
                insets
            }
        )
        // Asks for an inset dispatch now, so the padding is set without waiting for the next
        // system change.
        ViewCompat.requestApplyInsets(navigationBar)

        // This manager receives orientation changes from webContainer, and the web layout fills
        // that container.
        container.findViewById<OrientationListenLayout>(R.id.webContainer)!!.setOnOrientationChangedListener(this)
        container.findViewById<OrientationListenLayout>(R.id.webContainer)!!.addView(
            webLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private var coldStartReported = false

    fun loadContent() {
        val sourcePath = appConfig.getMiniAppSourcePath(activity)
        val isFromExtFwDir = CoreInitializer.isFlagEnabled(appHost.appId)
        // The copy from the external directory must happen before the existence check so that the
        // copied web.json is seen.
        if (isFromExtFwDir) {
            FinFileHelper.copyFromExtDir(appHost, "web.json")
        }
        val webFile = File("$sourcePath/${"web.json"}")
        var hasWebConfig = false
        if (webFile.exists()) {
            val webConfig = webFile.readText()
            appConfig.initConfig(activity, appHost, webConfig)
            hasWebConfig = true
        }
        val textColor = parseNavigationBarTextColor(appConfig, null)
        applyWindowConfig(textColor)
        // Navigation style and bar colors are applied only when web.json existed. Window and
        // capsule settings are always applied from whatever appConfig holds.
        if (hasWebConfig) {
            applyNavigationStyle()
            applyNavigationBarConfig(textColor)
        }
        applyCapsuleConfig(textColor)
        if (isFromExtFwDir) {
            FinFileHelper.copyFromExtDir(appHost, "packageExtConfig.json")
        }
        val configFile = File("$sourcePath/${"packageExtConfig.json"}")
        if (configFile.exists()) {
            val config = JSONObject(configFile.readText())
            val miniprogramRoot: String = config.optString("miniprogramRoot")
            val entryFile: String = config.optString("entryFile")
            val queryParams: String = config.optString("queryParams")
            try {
                // The default matches the initial origin. An empty value keeps the current origin,
                // a non-http scheme is logged and ignored, and a malformed URL throws and is
                // caught below.
                val originUrl = config.optString("originUrl", "https://finofflineweb.com")
                if (originUrl.isNotEmpty()) {
                    val url = URL(originUrl)
                    val protocol = url.protocol
                    if (protocol == "https" || protocol == "http") {
                        origin = protocol + "://" + url.authority
                    } else {
                        FLog.e("OfflineWebManager", "originUrl protocol is not http/https")
                    }
                }
            } catch (ex: Exception) {
                FLog.e("OfflineWebManager", "originUrl format error", ex)
            }
            FLog.d("OfflineWebManager", "loadContent miniprogramRoot:$miniprogramRoot entryFile:$entryFile queryParams:$queryParams originUrl:$origin")

            // The local entry file path is served under the configured origin
            val entry = File("$sourcePath/${miniprogramRoot}", entryFile)
            var url = origin + "/finofflineweb" + entry.absolutePath
            if (queryParams.isNotEmpty()) {
                url += "?${queryParams}"
            }
            webLayout.webView.loadUrl(url)

            loadedUrl = url
            // Launch success is reported once per manager, so later calls to loadContent do not
            // report a second cold start.
            if (!coldStartReported) {
                FLog.d("OfflineWebManager", "transitionToSuccessState, cold start")
                coldStartReported = true
                appHost.getAppletHost().finAppletStateManager.onLaunchSuccess("cold_start", "", null)
            }
        } else {
            // Without packageExtConfig.json nothing is loaded, loadedUrl stays null and no launch
            // success is reported.
            FLog.e("OfflineWebManager", "loadContent config file not exists")
        }
    }

    fun reloadConfig() {
        // Only the status bar and window settings are reapplied; the navigation bar and capsule
        // keep their current styling.
        applyWindowConfig(parseNavigationBarTextColor(appConfig, null))
    }

    override fun onOrientationChanged(uiOrientation: Int) {
        applyOrientation(uiOrientation)
    }

    private fun applyNavigationBarConfig(textColor: Int) {
        applyNavigationTheme(appHost.getFinAppConfig(), navigationBar, textColor)
        navigationBar.setBackgroundColor(parseNavigationBarBackgroundColor(appConfig, null))
        navigationBar.setTitle(title)
    }

    private fun applyWindowConfig(textColor: Int) {
        applyHostStatusBar(
            appHost,
            appConfig.getWindowNavigationStyle(),
            appConfig.getWindowFullscreen(),
            textColor
        )
    }

    private fun applyOrientation(uiOrientation: Int) {
        // Does nothing until the menu is attached; addMoreMenu calls this again once it is.
        if (!moreMenuAdded) return
        moreMenu.updateOrientation(uiOrientation)
        val params = moreMenu.layoutParams as RelativeLayout.LayoutParams
        val isFloat = appHost.getFinAppConfig().isFloatMode()
        // In any orientation other than portrait, outside float mode, the menu is no longer pinned
        // to the top of webContainer. Otherwise it stays aligned to the webContainer's top.
        if (uiOrientation != Configuration.ORIENTATION_PORTRAIT && !isFloat) {
            params.removeRule(RelativeLayout.ALIGN_TOP)
        } else {
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.webContainer)
        }
        // Assigning the params back makes the view lay out again with the changed rule.
        moreMenu.layoutParams = params
    }

    private fun applyCapsuleConfig(textColor: Int) {
        // Each capsule button is visible unless the config hides it, and the capsule is then
        // handed to the navigation bar.
        setCapsuleStyle(capsuleView, textColor)
        capsuleView.setButtonsVisible(
            appConfig.isHideNavigationBarMoreButton(null).not(),
            appConfig.isHideNavigationBarCloseButton(null).not()
        )
        navigationBar.setCapsuleView(capsuleView, null)
    }

    fun destroyWebView() {
        // Because webLayout is lazy, calling this before anything else touched it would create the
        // layout only to destroy its web view.
        webLayout.webView.destroy()
    }

    fun show() {
        // Attaches the menu on the first call only; later calls just show it.
        addMoreMenu()
        moreMenu.show()
    }

    fun dismiss() {
        // Before the menu has ever been shown there is nothing to dismiss, and touching the lazy
        // menu would create it.
        if (moreMenuAdded) moreMenu.dismiss()
    }

    /** What the more menu reads of the offline web page: its web view's url and id (it has no applet page path). */
    private inner class MoreMenuListener : MoreMenuView.MoreMenuListener {
        override fun getHtmlUrl(): String? = webLayout.url

        override fun getWebViewId(): Int = webLayout.webViewId

        override fun getPagePath(): String? = null
    }

    /**
     * The flag is passed through unchanged to the snapshot (fullPage).
     */
    fun captureScreenshot(bitmap: Boolean): Bitmap? {
        // Only the web view is captured, so the navigation bar, capsule and more menu are not part
        // of the image.
        val webView = webLayout.webView
        return BitmapUtils.snapshot(webView, bitmap)
    }

}
