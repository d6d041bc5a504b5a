package com.syvonix.lib.applet.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.appletloadinglayout.FinAppletDefaultLoadingPage
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.log.FLog

/**
 * The applet screen: runs one applet (the intent's "EXTRA_FIN_APP_INFO") in an [AppHost] with
 * the SDK configuration of the host app. The host follows the screen's lifecycle itself; back
 * presses, new intents and activity results are handed to it.
 */
open class FinAppHomeActivity : BaseActivity() {

    lateinit var appHost: AppHost
        private set

    private var loadingPage: IFinAppletLoadingPage? = null
    private var loadingPagePreloadFinished = false
    private var contentView: View? = null

    /** The host of the applet; for the places that hold this screen as its host's provider. */
    val mFinAppletContainer: Host
        get() = appHost

    val appConfig: AppConfig
        get() = appHost.appConfig

    fun getHost(): Host = appHost

    @JvmName("appHostOf")
    fun getAppHost(): AppHost = appHost

    fun getAppletContext(): Host = appHost

    fun getAppConfigProvider(): Host = appHost

    fun getFinAppContext(): FinContext = appHost.finContext

    @JvmName("appConfigOf")
    fun getAppConfig(): AppConfig = appHost.appConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        val config = readConfig(intent)
        FinAppEnv.setup(config, intent.getBooleanExtra(EXTRA_SINGLE_TASK, false))
        super.onCreate(savedInstanceState)
        val info = intent.getFinAppInfo() ?: FinAppInfo()
        val error = intent.getStringExtra(EXTRA_ERROR)?.let {
            try {
                getGSon().fromJson(it, Error::class.java)
            } catch (e: Exception) {
                null
            }
        }
        appHost = AppHost(
            this,
            info,
            intent.getBooleanExtra(EXTRA_SINGLE_TASK, false),
            intent.getBooleanExtra(EXTRA_SINGLE_PROCESS, false),
            intent.getStringArrayListExtra(EXTRA_API_WHITE_LIST),
            error
        )
        preloadViews()
        appHost.start()
    }

    private fun readConfig(intent: Intent): FinAppConfig {
        val json = intent.getStringExtra(EXTRA_FIN_APP_CONFIG)
        val fromIntent = json?.let {
            try {
                getGSon().fromJson(it, FinAppConfig::class.java)
            } catch (e: Exception) {
                FLog.e(TAG, "bad applet config", e)
                null
            }
        }
        return fromIntent ?: FinAppClient.finAppConfig ?: FinAppConfig()
    }

    /** The loading page and the content layout are made before the host asks for them. */
    private fun preloadViews() {
        val className = FinAppEnv.finAppConfig.uiConfig?.loadingLayoutCls
        loadingPage = try {
            if (className == null) {
                FinAppletDefaultLoadingPage(this)
            } else {
                Class.forName(className).getConstructor(android.content.Context::class.java)
                    .newInstance(this) as IFinAppletLoadingPage
            }
        } catch (e: Exception) {
            FLog.e(TAG, "loading page $className", e)
            FinAppletDefaultLoadingPage(this)
        }
        loadingPagePreloadFinished = true
        contentView = layoutInflater.inflate(R.layout.fin_applet_layout_container, appHost.containerLayout(), false)
    }

    fun preloadedLoadingPage(): IFinAppletLoadingPage? = loadingPage

    fun setPreloadedLoadingPage(page: IFinAppletLoadingPage?) {
        loadingPage = page
    }

    fun isLoadingPagePreloadFinished(): Boolean = loadingPagePreloadFinished

    fun preloadedContentView(): View? = contentView

    /**
     * With null, shows the applet: the host's view, with the preloaded content layout in its
     * container.
     */
    override fun setContentView(view: View?) {
        if (view != null) {
            super.setContentView(view)
            return
        }
        contentView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            appHost.containerLayout().addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        val root = appHost.getHostView()
        (root.parent as? ViewGroup)?.removeView(root)
        super.setContentView(root)
    }

    /** Sizes and places the applet window in float mode. */
    fun configFloatWindow(container: ViewGroup) {
        val floatConfig = FinAppEnv.finAppConfig.uiConfig?.floatWindowConfig ?: return
        if (!floatConfig.floatMode) return
        val params = container.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.width = floatConfig.width
        params.height = floatConfig.height
        params.leftMargin = floatConfig.x
        params.topMargin = floatConfig.y
        container.layoutParams = params
    }

    fun applyRequestedOrientation(orientation: Int) {
        if (requestedOrientation != orientation) {
            requestedOrientation = orientation
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        appHost.onNewIntent2(intent, false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        appHost.getAppletHost().onActivityResult(requestCode, resultCode, data, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val page = appHost.getCurrentPage()
        if (page != null && page.handleBackPress()) {
            return
        }
        if (appHost.canNavigateBack()) {
            appHost.pageManager?.dispatchNavigateEvent(null, "navigateBack", "{\"delta\":1}")
            return
        }
        appHost.closeApplet()
    }

    companion object {
        private const val TAG = "FinAppHomeActivity"
        const val EXTRA_FIN_APP_CONFIG = "EXTRA_FIN_APP_CONFIG"
        const val EXTRA_ERROR = "EXTRA_ERROR"
        const val EXTRA_SINGLE_TASK = "EXTRA_SINGLE_TASK"
        const val EXTRA_SINGLE_PROCESS = "EXTRA_SINGLE_PROCESS"
        const val EXTRA_API_WHITE_LIST = "EXTRA_API_WHITE_LIST"
    }
}
