/*
 * Serves as the base for applet states that reach the host's collaborators through one Host. Most
 * properties are getters over host or its appletHost rather than stored copies. The exceptions are
 * activity, which is fixed at construction, and capsuleView, which is resolved once.
 */
package com.syvonix.lib.applet.main.state

import android.app.Activity
import com.syvonix.lib.applet.appinfo.FinAppDownloader
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.PageManager
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader.AppletHost
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.service.ServiceView
import com.google.gson.Gson
import com.google.gson.GsonBuilder

abstract class AppletState(val host: Host) : FinAppletState {

    companion object {
        private const val TAG = "AbsFinAppletState"
    }

    internal val gson: Gson by lazy {
        GsonBuilder().create()
    }

    /**
     * Read once at construction, unlike the getters below that query host on each access.
     */
    val activity: Activity = host.activity

    val appConfig: AppConfig
        get() = host.appConfig

    fun getService(): ServiceView = appletContext.getAppService()

    val finAppConfig: FinAppConfig
        get() = host.finAppConfig

    val dataStore: FinAppDownloader
        get() = appletContext.finAppDownloader

    val finAppInfo: FinAppInfo
        get() = host.finAppInfo

    /**
     * Derived from this state by FinAppletState.nameOf, and also used in the lifecycle log lines.
     */
    override val name: String
        get() = FinAppletState.nameOf(this)

    val appletContext: AppletHost
        get() = host.appletHost

    /**
     * A StateController taken from appletContext's finAppletStateManager on each access.
     */
    val eventQueueManager: StateController
        get() = appletContext.finAppletStateManager

    val finContext: FinContext
        get() = host.finContext

    val finStoreConfig: FinStoreConfig
        get() = host.finStoreConfig

    val loadingPage: IFinAppletLoadingPage?
        get() = host.loadingPage

    val lifecycleListener: PageManager?
    get() = host.pageManager

    fun getPageManager(): PageManager? = host.pageManager

    /**
     * Computed on first access and kept, so a host that is not an AppHost yields null permanently.
     */
    val capsuleView: CapsuleView? by lazy {
        if (host is AppHost) {
            host.getCapsuleView()
        } else {
            null
        }
    }

    init {
        FLog.d(TAG, name + " init")
    }

    open fun onCreate() {
        FLog.d(TAG, name + " onCreate")
    }

    open fun onDestroy() {
        FLog.d(TAG, name + " onDestroy")
    }

    fun bindApplet(applet: FinApplet?) {
        // Passes the applet, possibly null, to the downloader's cleanOldArchives.
        dataStore.cleanOldArchives(applet)
    }

    /** Takes [finAppInfo] as the host's applet info, then runs [action] (unlike reloadApp, nothing is reloaded). */
    fun runWithAppInfo(finAppInfo: FinAppInfo, action: () -> Unit) {
        host.updateFinAppInfo(finAppInfo)
        action()
    }

    fun reloadApp(finAppInfo: FinAppInfo, action: () -> Unit) {
        host.restartApp(finAppInfo)

        // runOnUiThread runs inline on the UI thread but posts otherwise, so from a background
        // thread action may run before reload.
        activity.runOnUiThread {
            host.reload()
            if (host is AppHost) {
                host.updateTaskDescription()
            }
        }

        action.invoke()
    }
}
