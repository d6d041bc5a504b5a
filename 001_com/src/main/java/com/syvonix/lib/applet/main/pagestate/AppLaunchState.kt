/*
 * Finishes a successful launch. onCreate tells the context the launch ended, records a successful
 * result, and then either fires the process-wide open callback on a cold start or marks the host
 * as hot-started. It saves a launch event with the launch duration and current page path, then
 * decides whether the launch view goes. Last, it flushes queued events to a valid applet, or turns
 * off the update check when none are queued.
 */
package com.syvonix.lib.applet.main.pagestate

import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AppletState
import com.syvonix.lib.applet.modules.common.eventRecorder

internal class AppLaunchState(
    host: Host,
    private val startType: String,
    private val pagePath: String,
    private val pageId: Int?
) : AppletState(host) {

    private fun notifyAppLaunch() {
        // Only the exact string "cold_start" counts as cold; any other startType, empty included,
        // takes the hot-start path.
        if (startType == HOST_EVENT_COLD_START) {
            FinAppProcessClient.appletOpenCallback?.onAppletOpen(
                activity,
                finAppInfo.appId,
                finAppInfo
            )
        } else {
            host.setHotStart(true)
        }
    }

    private fun reportLaunchEvent() {
        val info = host.pageEventInfo
        eventRecorder.saveEventWithLabel(
            finAppInfo.appId ?: "",
            finAppInfo.appVersion ?: "",
            finAppInfo.sequence,
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion ?: "",
            finAppInfo.groupId ?: "",
            finAppInfo.finStoreConfig.apiServer,
            finContext.getAppLaunchDuration(),
            "",
            System.currentTimeMillis(),
            startType,
            info.pagePath
        )
    }

    private fun removeLaunchView() {
        host.contentLayout.removeView(host.launchView)
    }

    override fun onCreate() {
        super.onCreate()

        finContext.onAppLaunchEnd(startType == HOST_EVENT_COLD_START, pagePath, pageId)

        appletContext.recordLaunchResult("success", upload = false)

        notifyAppLaunch()
        reportLaunchEvent()

        // The launch view is kept only when the callback exists and returns true; with no callback
        // the safe call gives null, which is not true, so the view is removed.
        if (FinAppProcessClient.appletLoadingCallback?.shouldShowCustomContent(finAppInfo) != true) {
            removeLaunchView()
        } else {
            // Even while custom content is shown, an AppHost whose exitHandled is true still drops
            // the launch view; other Host types keep it.
            if ((host as? AppHost)?.exitHandled == true) {
                removeLaunchView()
            }
        }

        val applet = appletContext.finAppDownloader.getValidApplet(finAppInfo.appId, finAppInfo.appType)
        if (applet != null) {
            // The flag is cleared after dispatch so the same pending events are not sent twice;
            // with no valid applet nothing here runs.
            if (appletContext.hasPendingEvents) {
                eventQueueManager.dispatch(applet, appletContext.pendingEvents)
                appletContext.hasPendingEvents = false
            } else {
                host.setNeedCheckUpdate(false)
            }
        }
    }

    companion object {
        private const val HOST_EVENT_COLD_START = "cold_start"
    }

}
