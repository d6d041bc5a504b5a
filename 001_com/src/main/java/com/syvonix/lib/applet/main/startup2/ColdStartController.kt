/*
 * Runs the cold-start launch stage of an applet inside its host activity. onCreate hands off to
 * initApplet, which prepares directories, initializes the applet manager, gets the content view
 * and configures logging. It then calls setupWindowLayout, which styles the status bar and capsule
 * and shows the loading page. After the parent stage's onCreate, a launch without an error checks
 * the session, registers receivers and starts the applet context asynchronously, while a launch
 * with an error goes to the event queue's startFailure. In both cases onAppCreate is reported over
 * the app bridge.
 */
package com.syvonix.lib.applet.main.startup2

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Process
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.ipc.LaunchInfo
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.close.CloseAwareState
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.appletloadinglayout.FinAppletDefaultLoadingPage
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.cookieJarMap
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.ext.isHideLandscapeStatusBar
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.registerReceiverCompat
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log_delegate.FLogDelegate
import com.syvonix.lib.applet.modules.log_delegate.RemoteLogDelegate
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.NetworkChangeListener
import com.syvonix.lib.applet.utils.ThemeModeUtil

/**
 * When error is non-null, initApplet skips session handling, receiver registration and applet
 * context creation, and passes the error to startFailure instead.
 */
class ColdStartController(
    host: Host,
    private val error: Error?
) : LaunchStage(host) {

    /**
     * Registers two receivers, both restricted by the activity's broadcast permission, and is
     * called only from initApplet on the no-error path.
     */
    private fun registerReceivers() {
        val networkReceiver = host.networkChangeReceiver()
        activity.registerReceiverCompat(
            host.networkChangeReceiver(),
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
            activity.broadcastPermission(),
            null
        )
        // Each connectivity change is forwarded to appletContext with its connected flag and
        // network type.
        networkReceiver.addNetworkChangeListener(object : NetworkChangeListener {
            override fun onNetworkChanged(isConnected: Boolean, networkType: String) {
                appletContext.onNetworkStatusChange(isConnected, networkType)
            }
        })

        val appId = finAppInfo.appId

        // The cookie actions carry the appId as a suffix, so only this applet's cookie broadcasts
        // match. For example, appId "a1" gives "ACTION_WEB_VIEW_SET_COOKIE.a1".
        val sendToServiceFilter = IntentFilter("ACTION_SEND_TO_SERVICE_JS_BRIDGE").apply {
            addAction("ACTION_WEB_VIEW_REMOVE_COOKIE." + appId)
            addAction("ACTION_WEB_VIEW_SET_COOKIE." + appId)
        }
        activity.registerReceiverCompat(
            host.serviceBridgeReceiver(),
            sendToServiceFilter,
            activity.broadcastPermission(),
            null
        )
    }

    /**
     * Chooses a loading page and adds it to the container. A FinAppHomeActivity's preloaded page
     * is used if one is ready or becomes ready; otherwise a page is built by reflection.
     */
    private fun setupLoadingPage() {
        fun setLoadingPageInternal() {
            // The class must implement IFinAppletLoadingPage and have a public constructor taking
            // a Context. Otherwise the reflective lookup or the cast throws.
            val loadingPageClsName = finAppConfig.uiConfig?.loadingLayoutCls
                ?: FinAppletDefaultLoadingPage::class.java.name

            host.setLoadingPage(
                Class.forName(loadingPageClsName).getConstructor(Context::class.java)
                    .newInstance(activity) as IFinAppletLoadingPage
            )
        }

        if (activity is FinAppHomeActivity) {
            val page = (activity as FinAppHomeActivity).preloadedLoadingPage()
            if (page == null) {
                // Wait for the home activity's preloaded page; build our own once it stops preloading
                val startTime = System.currentTimeMillis()
                var tmpPage: IFinAppletLoadingPage? = null
                // Polls every 1 ms on the calling thread. The loop ends when a page appears or
                // when isLoadingPagePreloadFinished reports true; in the second case tmpPage stays
                // null and the reflective page is built.
                while (tmpPage == null) {
                    if ((activity as FinAppHomeActivity).isLoadingPagePreloadFinished()) {
                        break
                    }
                    try {
                        Thread.sleep(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    tmpPage = (activity as FinAppHomeActivity).preloadedLoadingPage()
                }
                if (tmpPage != null) {
                    val waitingTime = System.currentTimeMillis() - startTime
                    FLog.d(TAG, "set loading page waiting end, waiting time:$waitingTime")
                    host.setLoadingPage(tmpPage)
                } else {
                    setLoadingPageInternal()
                }
            } else {
                host.setLoadingPage(page)
            }
            (activity as FinAppHomeActivity).setPreloadedLoadingPage(null)
        } else {
            setLoadingPageInternal()
        }

        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Index 1 inserts the page after the container's first child, so it draws above that
        // child. ViewGroup.addView rejects an index larger than the current child count.
        host.containerLayout().addView(loadingPage, 1, lp)
    }

    /**
     * Component hosts get no loading page. Otherwise the page is set up, its displayed info is
     * refreshed, and its layout is made visible.
     */
    private fun showLoadingView() {
        if (host.isComponent) {
            return
        }

        setupLoadingPage()

        host.refreshLoadingInfo()

        loadingPage!!.loadingLayout.visibility = View.VISIBLE
    }

    /**
     * Runs after the content view exists, because it looks up R.id.capsuleLayout with !!. Status
     * bar styling, the capsule style and the loading page all come before onWindowLayoutReady.
     */
    private fun setupWindowLayout() {
        if (!host.isComponent) {
            ViewCompat
                .setOnApplyWindowInsetsListener(
                    activity.findViewById<FrameLayout>(R.id.capsuleLayout)!!,
                    object : OnApplyWindowInsetsListener {
                        override fun onApplyWindowInsets(
                            v: View,
                            insets: WindowInsetsCompat
                        ): WindowInsetsCompat {
                            // The capsule layout takes the top system inset as its top padding;
                            // for example, a 24 px status bar gives 24 px of padding. The padding
                            // drops to 0 when the landscape status bar is hidden, or on a tablet
                            // held in portrait while the page manager reports landscape.
                            var top: Int = insets.systemWindowInsetTop
                            val hideLandscapeStatusBar = activity.isHideLandscapeStatusBar(finAppConfig.uiConfig)
                            if (hideLandscapeStatusBar) {
                                top = 0
                            }
                            if (activity.isTablet() && host.screenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                val rspHost = host.pageManager()
                                if (rspHost?.orientation == "landscape") {
                                    top = 0
                                }
                            }
                            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
                            return insets
                        }
                    }
                )
            ActivityUtils.setTransparentStatusBar(activity)
        }

        // Components and float mode skip status bar styling. A dark theme gets black; any other
        // mode gets white.
        if (!host.isComponent && !finAppConfig.isFloatMode) {
            val statusBarColor =
                if (ThemeModeUtil.getCurrentThemeMode(activity) == "dark") {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
            ActivityUtils.applyStatusBarStyle(
                activity,
                finAppConfig.uiConfig,
                null,
                statusBarColor
            )
        }

        (activity as? FinAppHomeActivity)?.configFloatWindow(host.containerLayout())

        capsuleView?.let {
            setCapsuleStyle(it)
        }

        // The loading page is shown only after the capsule is styled and the float window is
        // configured.
        showLoadingView()

        if (host is AppHost) {
            (host as AppHost).onWindowLayoutReady()
        }

        if (!host.isComponent) {
            // When the configuration is null, UI_MODE_NIGHT_NO is used.
            host.applyUiMode(activity.resources.configuration?.uiMode ?: Configuration.UI_MODE_NIGHT_NO)
        }
    }

    /**
     * Initialization order: directories, handle cache, applet manager, content view, logging,
     * manager setup, window layout, parent onCreate, then the error-dependent branch.
     */
    private fun initApplet() {
        AppDirUtils.prepare(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.appId
        )

        CoreInitializer.resetHandleCache()

        var finApplet: FinApplet? = null
        // The applet record is looked up only when no avatar is known. It is used later to fill in
        // the title and icon.
        if (finAppInfo.appAvatar.isNullOrEmpty()) {
            runAsync {
                finApplet = dataStore.getValidApplet(finAppInfo.appId, finAppInfo.appType)
            }
        }

        host.appletManager().init()

        if (activity is FinAppHomeActivity) {
            if ((activity as FinAppHomeActivity).preloadedContentView() == null) {
                val startTime = System.currentTimeMillis()
                // Polls every 1 ms until the preloaded content view appears. Unlike the loading
                // page wait, no finished flag ends this loop.
                while ((activity as FinAppHomeActivity).preloadedContentView() == null) {
                    try {
                        Thread.sleep(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val waitingTime = System.currentTimeMillis() - startTime
                FLog.d(TAG, "set content view waiting end, waiting time:$waitingTime")
            }
            (activity as FinAppHomeActivity).setContentView(null)
        } else {
            // Other activities inflate the container layout into containerLayout and hide its
            // capsule layout.
            val containerView = activity.layoutInflater.inflate(R.layout.fin_applet_layout_container, host.containerLayout())
            containerView.findViewById<FrameLayout>(R.id.capsuleLayout)!!.visibility = View.GONE
        }

        if (host is AppHost) {
            (host as AppHost).onContentViewReady()
        }

        val appId = finAppInfo.appId
        FLog.init(activity, appId, finAppConfig)
        FLogDelegate.configure(finAppConfig)
        RemoteLogDelegate.configure(finAppConfig)
        val msg = String.format("Applet [%s] open", appId)
        FLog.d(TAG, msg)

        // The manager is told whether the host was restored.
        host.appletManager().setup(host.isRestored())

        runAsync {
            reportLaunchEvents()
        }

        setupWindowLayout()

        super.onCreate()

        if (error == null) {
            // The session check runs only for a launch that is neither a component nor restored.
            if (!host.isComponent && !host.isRestored()) {
                handleSessionIntent(activity.intent)
            }
            val listener =
                cookieJarMap[appId]
            listener?.clearSession(appId)
            registerReceivers()

            //拉取小程序名称
            if (finApplet != null) {
                // A name sets the title, and an icon sets the avatar; either one triggers a single
                // refreshLoadingInfo. For example, name "X" with a null icon gives title "X" and
                // one refresh, and a null name and icon leave everything unchanged.
                var hasApplet = false;
                finApplet?.name?.let {
                    hasApplet = true
                    finAppInfo.appTitle = it
                }
                if(finApplet?.icon != null) {
                    finAppInfo.appAvatar = finApplet?.icon
                    host.refreshLoadingInfo()
                } else if (hasApplet){
                    host.refreshLoadingInfo()
                }
            }

            runAsync {
                appletContext.onCreate()
            }
        } else {
            // The failure is handed to the event queue with false as its second argument.
            eventQueueManager.startFailure(error, false)
        }

        notifyAppCreate()
    }

    /**
     * Reports the launch through the app bridge with a LaunchInfo snapshot of process, task, app
     * and host state. Nullable string fields are passed through nullToEmpty.
     */
    private fun notifyAppCreate() {
        val appId = finAppInfo.appId
        val appBrand = host.appBrand()
        FLog.d(TAG, "onAppCreate : $appId, $appBrand")
        host.invokeAppBridge("onAppCreate") { appBridge ->
            appBridge.onAppCreate(
                LaunchInfo(
                    Process.myPid(),
                    activity.taskId,
                    appBrand,
                    finAppInfo.codeId,
                    appId,
                    finAppInfo.appType.nullToEmpty(),
                    finAppInfo.appVersion.nullToEmpty(),
                    finAppInfo.md5.nullToEmpty(),
                    finAppInfo.finStoreConfig.storeName.nullToEmpty(),
                    finAppInfo.frameworkVersion.nullToEmpty(),
                    host.isReused(),
                    host.isRestored(),
                    finAppInfo.fromAppId,
                    host.appletManager().isRunningBackgroundTasks,
                    host.appletManager().appOpenTime
                )
            )
        }
    }

    /**
     * The stage's entry point; all the work happens in initApplet.
     */
    override fun onCreate() {
        initApplet()
    }

    /**
     * Casts host to AppHost without a check. The close button is shown only when the transition
     * close button is not hidden.
     */
    private fun setCapsuleStyle(capsuleView: CapsuleView) {
        capsuleView.updateButtons(false, !(host as AppHost).isTransitionCloseButtonHidden())
        capsuleView.setOnMoreButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The more button calls onShow on the current page only when it is an AppPage.
                val pageView = host.currentPage() as? AppPage
                pageView?.onShow()
            }
        })
        // Closing notifies the host first, then lets the current launcher state handle the close
        // if it is a CloseAwareState.
        capsuleView.setOnCloseButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (host as AppHost).onCloseButtonClicked()
                (host.launcher().finAppletStateManager.currentState as? CloseAwareState)?.handleClose()
            }
        })
        // The capsule buttons switch to the light style only under a dark theme, an auto theme
        // style and no custom loading layout class.
        if (ThemeModeUtil.getCurrentThemeMode(activity) == "dark") {
            val uiConfig = finAppConfig.uiConfig
            if (uiConfig != null && ThemeModeUtil.isThemeStyleAuto(uiConfig) && uiConfig.loadingLayoutCls == null) {
                capsuleView.setButtonStyle("light")
            }
        }
    }

    /**
     * Compares the intent's sessionId extra, passed through nullToEmpty, with the bridge's session
     * id. Nothing happens when they match.
     */
    private fun handleSessionIntent(intent: Intent) {
        val extraSessionId = intent.getStringExtra("sessionId").nullToEmpty()
        host.invokeAppBridge("getSessionId") { appBridge ->
            val hostSessionId = appBridge.sessionId
            FLog.d(TAG, "sessionId:$hostSessionId,extraSessionId:$extraSessionId, ${extraSessionId == hostSessionId}")
            if (hostSessionId != extraSessionId) {
                // When the applet is bound to the main process, the host is marked as killing and
                // the applet as killed. A non-cancelable dialog then removes the applet and kills
                // the process on confirm.
                if (finAppConfig.isBindAppletWithMainProcess) {
                    host.setKillingProcess(true)
                    FLog.d(TAG, "onAppCreate,different sessionId ,kill process")
                    val appId = finAppInfo.appId
                    appBridge.markAppletKilled(appId)
                    val builder = AlertDialog.Builder(activity)
                    // The configured kill notice takes precedence over the string resource.
                    builder.setMessage(
                        finAppConfig.killAppletProcessNotice
                            ?: StringUtils2.toDisplayString(activity.getString(R.string.fin_applet_app_closed_need_reopen_applet))
                    ).setPositiveButton(
                        activity.getString(R.string.fin_picker_confirm),
                        DialogInterface.OnClickListener { _, _ ->
                            appBridge.removeApplet(appId)
                            host.killProcess()
                        }
                    ).setCancelable(false).show()
                } else {
                    // Without main-process binding, the host restarts using the bridge's session
                    // id.
                    host.restartWithSession(hostSessionId)
                }
            }
        }
    }

    companion object {
        private const val TAG = "ColdStartState"
    }
}
