/*
 * Stores the arguments for a bridge.recordAppletLaunchEvent call and sends them when invoke gets
 * an AppLoadBridge. The launch source is taken from appInfo rather than from the constructor.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class AppLoadActionD(
        private val appId: String,
        private val appInfo: FinAppInfo,
        // Passed by the caller but not used.
        reserved: String,
        private val appVersionKey: String,
        private val sequence: Int,
        private val frameworkVersionKey: String,
        private val groupIdKey: String,
        private val apiServerKey: String,
        private val time1: Long
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // The last argument is appInfo.from, read at invoke time, after time1. If sequence is
            // negative, for example -3, appInfo.sequence is sent in its place.
            bridge.recordAppletLaunchEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    time1, appInfo.from)
        } catch (e: Exception) {
            // The stack trace is printed and the failure is swallowed.
            e.printStackTrace()
        }
        // Returns null in every case, failure included.
        return null
    }
}
