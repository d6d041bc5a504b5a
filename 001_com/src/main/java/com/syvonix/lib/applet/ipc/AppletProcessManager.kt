package com.syvonix.lib.applet.ipc

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.modules.log.FLog

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The main process's record of the running applets: what each applet's process reported when it
 * was created (AppLoadBridge.onAppCreate), and the listener it registered to be called back on.
 */
object AppletProcessManager {

    private const val TAG = "AppletProcessManager"

    /**
     * This main process's session. An applet screen started in an earlier session finds another id
     * here and restarts (or, bound to the main process, closes).
     */
    @JvmStatic
    val sessionId: String = UUID.randomUUID().toString()

    private val runningApplets = ConcurrentHashMap<String, LaunchInfo>()

    private val listeners = ConcurrentHashMap<String, FinAppIpcStub>()

    /** Applets whose process is being closed; they count as not running any more. */
    private val killedApplets = ConcurrentHashMap.newKeySet<String>()

    /** The applet that last came to the front. */
    @JvmStatic
    @Volatile
    var currentAppletId: String? = null
        private set

    @JvmStatic
    fun onAppCreate(launchInfo: LaunchInfo) {
        val appId = launchInfo.appId ?: return
        FLog.d(TAG, "onAppCreate $appId pid:${launchInfo.processId}")
        killedApplets.remove(appId)
        runningApplets[appId] = launchInfo
        currentAppletId = appId
        FinAppClient.appletLifecycleObserver?.onOpen(appId)
    }

    @JvmStatic
    fun onActive(appId: String) {
        if (runningApplets.containsKey(appId)) {
            currentAppletId = appId
            FinAppClient.appletLifecycleObserver?.onActive(appId)
        }
    }

    @JvmStatic
    fun findByAppId(appId: String): LaunchInfo? {
        if (killedApplets.contains(appId)) return null
        return runningApplets[appId]
    }

    @JvmStatic
    fun findByCodeId(codeId: String): LaunchInfo? {
        return runningApplets.values.firstOrNull { it.codeId == codeId && !killedApplets.contains(it.appId) }
    }

    @JvmStatic
    fun registerListener(appId: String, listener: FinAppIpcStub) {
        listeners[appId] = listener
    }

    @JvmStatic
    fun unregisterListener(appId: String) {
        listeners.remove(appId)
    }

    @JvmStatic
    fun getListener(appId: String): FinAppIpcStub? = listeners[appId]

    /** Hands an event to the running applet's service (its JS side) through its listener. */
    @JvmStatic
    fun sendToService(launchInfo: LaunchInfo, event: String, data: String, webViewId: Int, callback: IpcCallback) {
        getListener(launchInfo.appId)?.sendToService(launchInfo, event, data, webViewId, callback)
    }

    @JvmStatic
    fun markAppletKilled(appId: String) {
        FinAppClient.appletLifecycleObserver?.onClose(appId)
        killedApplets.add(appId)
    }

    @JvmStatic
    fun removeApplet(appId: String) {
        runningApplets.remove(appId)
        listeners.remove(appId)
        killedApplets.remove(appId)
        if (currentAppletId == appId) {
            currentAppletId = null
        }
        FinAppClient.appletLifecycleObserver?.onDestroy(appId)
    }
}
