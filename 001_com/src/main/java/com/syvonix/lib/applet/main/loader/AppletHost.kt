package com.syvonix.lib.applet.main.loader

import android.content.Intent
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.appinfo.FinAppDownloader
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.jsbridge.JsEventListener
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.state.StateController
import com.syvonix.lib.applet.service.ServiceView

interface AppletHost : JsEventListener {

    val finAppletEventCallback: FinAppletEventCallback

    val apisManager: ApisManager

    /**
     * Runs body with this host as receiver only once the host is initialized; otherwise failed
     * runs, if it is given.
     */
    fun doIfRunning(body: AppletHost.() -> Unit, failed: (() -> Unit)? = null)

    fun reuse(appInfo: FinAppInfo): Boolean

    val finAppDownloader: FinAppDownloader

    val finAppletStateManager: StateController

    fun getAppService(): ServiceView

    fun startApplet(applet: FinApplet)

    fun dispatchEvent(event: String, params: String?)

    var isAppletReused: Boolean

    /** Events queued until an applet is there to take them (StateController.dispatch). */
    val pendingEvents: MutableList<String>

    var hasPendingEvents: Boolean

    fun reportAppletEvent()

    /** Keeps the launch's result ("success", "failure"); the tree has no upload for it, so upload only says whether one was asked. */
    fun recordLaunchResult(result: String, upload: Boolean)

    fun closeApplet()

    fun setReferrerInfo(appId: String, extraData: String?)

    fun onGetAppletInfoDone(hasDownloadedApplet: Boolean, success: Boolean)

    fun onLocalAppletLoaded(success: Boolean)

    /** The host took the applet's info to open it (isPreload: opened by a preload). */
    fun onAppletOpen(isPreload: Boolean)

    /** The updater copied new applet info into the host (isUpdate: a newer copy). */
    fun onAppInfoUpdated(isUpdate: Boolean)

    fun onGetAppletInfoFailure(hasDownloadedApplet: Boolean, errorCode: Int, title: String, message: String)

    fun onDownloadAppletDone(success: Boolean, errorCode: Int, title: String, message: String)

    /**
     * timeStamp defaults to the time of the call, so every event carries its own stamp unless the
     * caller passes one in.
     */
    fun onFinAppletEvent(
        eventName: String,
        eventSequence: String? = null,
        timeStamp: Long = System.currentTimeMillis(),
        success: Boolean = false,
        params: Map<String, Any?>? = null
    )

    fun onPageChanged(
        fullPath: String?,
        fullReplace: Boolean
    )

    /**
     * Set to true just before an applet is handed to the load controller.
     */
    fun setReady(ready: Boolean)

    fun setVisible(visible: Boolean, path: String)

    /**
     * Loading resets this with both flags false before a new load.
     */
    fun setAppExit(isClosed: Boolean, isRelaunch: Boolean)

    fun onError(
        isPreload: Boolean,
        errorCode: Int,
        errorTitle: String,
        desc: String
    )

    /**
     * Release passes false here so the host can be reused after closing.
     */
    fun setUnloaded(unloaded: Boolean)

    fun onFailed(
        isPreload: Boolean,
        errorCode: Int,
        errorTitle: String,
        desc: String
    )

    fun isActive(): Boolean

    fun isDestroyed(): Boolean

    fun reload()

    /** The service's "applyUpdate" call. */
    fun applyUpdate()

    val isRunning: Boolean

    val isServiceInitialized: Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback?)

    fun onNewIntent(intent: Intent)

    fun onNetworkStatusChange(isConnected: Boolean, networkType: String)

    fun onCreate()

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun onStop()

    fun onStart()
}
