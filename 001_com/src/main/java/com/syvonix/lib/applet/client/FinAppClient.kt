package com.syvonix.lib.applet.client

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.sdk.api.AppletGrayVersionHandler
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import com.syvonix.lib.applet.sdk.api.IAppletLifecycleObserver
import com.syvonix.lib.applet.sdk.api.IAppletToolManager

/**
 * The SDK in the host app's process: its configuration, the applet manager that starts applets,
 * and the handlers the host app plugs in.
 */
object FinAppClient {

    @JvmStatic
    lateinit var application: Application
        private set

    @JvmStatic
    @Volatile
    var finAppConfig: FinAppConfig? = null
        private set

    @JvmStatic
    @Volatile
    var initSuccess: Boolean = false
        private set

    private var manager: FinAppManager? = null

    /** Starts, stops and looks up applets; available once [init] has run. */
    @JvmStatic
    val appletApiManager: FinAppManager
        get() = manager ?: throw IllegalStateException("FinAppClient is not initialized")

    /** The host app's answers to the applet's requests (gray-release rules and the like). */
    @JvmStatic
    var appletHandler: IAppletHandler = object : IAppletHandler {}

    /** Told when a running applet opens, comes to the front, closes and ends (AppletProcessManager). */
    @JvmStatic
    @Volatile
    var appletLifecycleObserver: IAppletLifecycleObserver? = null

    @JvmStatic
    var grayVersionHandler: AppletGrayVersionHandler? = null

    /** The host app's own applet APIs, and which applets may call them. */
    @JvmStatic
    val extensionApiManager: ExtensionApiManager = ExtensionApiManager()

    /** The host app's own APIs for web pages inside applets. */
    @JvmStatic
    val extensionWebApiManager: ExtensionApiManager = ExtensionApiManager()

    @JvmStatic
    val appletToolManager: IAppletToolManager by lazy { AppletToolManager() }

    /**
     * Sets the SDK up in the host app's process with its configuration.
     */
    @JvmStatic
    fun init(application: Application, finAppConfig: FinAppConfig) {
        this.application = application
        this.finAppConfig = finAppConfig
        manager = FinAppManager(application, finAppConfig)
        initSuccess = true
    }

    /**
     * Whether the applet runtime (an applet screen) has been set up in this process.
     */
    @JvmStatic
    fun isFinAppProcess(context: Context): Boolean = FinAppEnv.isAppletProcess()
}
