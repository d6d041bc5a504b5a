package com.syvonix.lib.applet.client

import android.app.Activity
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.AppletConfigHandler
import com.syvonix.lib.applet.sdk.api.CapsuleHandler
import com.syvonix.lib.applet.sdk.api.IAppletLoadingCallback
import com.syvonix.lib.applet.sdk.api.IAppletOpenCallback
import com.syvonix.lib.applet.sdk.api.IAppletProcessHandler
import com.syvonix.lib.applet.sdk.api.IAuthRequestHandler
import com.syvonix.lib.applet.sdk.api.IAuthResultHandler
import com.syvonix.lib.applet.sdk.api.IMainProcessCallHandler

/**
 * The host app's hooks into the applet screens: custom loading content, the capsule buttons,
 * extra configuration, and calls the applet makes into the host app.
 */
object FinAppProcessClient {

    @get:JvmName("loadingCallback")
    @Volatile
    var appletLoadingCallback: IAppletLoadingCallback? = null

    @JvmStatic
    fun getAppletLoadingCallback(): IAppletLoadingCallback? = appletLoadingCallback

    @JvmStatic
    @Volatile
    var appletOpenCallback: IAppletOpenCallback? = null

    @JvmStatic
    @Volatile
    var appletConfigHandler: AppletConfigHandler? = null

    @JvmStatic
    @Volatile
    var mainProcessCallHandler: IMainProcessCallHandler? = null

    /** Asked before the user is asked for a scope; null lets every request go on. */
    @JvmStatic
    @Volatile
    var authRequestHandler: IAuthRequestHandler? = null

    /** Told how each scope or system permission request ended. */
    @JvmStatic
    @Volatile
    var authResultHandler: IAuthResultHandler? = null

    /** Asked about navigation bar taps that no capsule handler takes. */
    @JvmStatic
    @Volatile
    var appletProcessHandler: IAppletProcessHandler? = null

    @Volatile
    private var capsuleHandler: CapsuleHandler? = null

    @JvmStatic
    fun getCapsuleHandler(): CapsuleHandler? = capsuleHandler

    @JvmStatic
    fun setCapsuleHandler(handler: CapsuleHandler?) {
        capsuleHandler = handler
    }

    @get:JvmName("processApiManager")
    val appletProcessApiManager: AppletProcessApiManager = AppletProcessApiManager()

    @JvmStatic
    fun getAppletProcessApiManager(): AppletProcessApiManager = appletProcessApiManager

    /** The current applet screen. */
    @JvmStatic
    fun getAppletProcessActivity(): Activity? = FinAppEnv.getAppletActivity()

    /**
     * Handed to the host app's custom loading content, for the applet it is shown for.
     */
    class AppletCustomContentHandler

    /**
     * The applet currently shown in this process.
     */
    class AppletProcessApiManager {

        val currentAppletId: String?
            get() = (FinAppEnv.getAppletActivity() as? FinAppHomeActivity)?.appHost?.appId

        val appletInfo: FinAppInfo?
            get() = (FinAppEnv.getAppletActivity() as? FinAppHomeActivity)?.appHost?.finAppInfo

        /**
         * A host event ({"name", "data"}) for the applet's service layer. The service layer's event
         * for host events is not in the tree, so the event goes nowhere.
         */
        fun sendCustomEvent(event: String) {
            FLog.w("AppletProcessApiManager", "custom event dropped: $event")
        }
    }
}
