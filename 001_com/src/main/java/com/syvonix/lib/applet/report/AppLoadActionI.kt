/*
 * Captures the arguments for a bridge.recordCustomDataEvent call and issues it once invoke
 * receives an AppLoadBridge. The shared fields come from FinAppInfo, and time1 and extra1 are
 * forwarded as stored.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class AppLoadActionI(
        private val appId: String,
        private val appInfo: FinAppInfo,
        // Passed by the caller but not used.
        reserved: String,
        private val appVersionKey: String,
        private val sequence: Int,
        private val frameworkVersionKey: String,
        private val groupIdKey: String,
        private val apiServerKey: String,
        private val time1: Long,
        private val extra1: String
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // time1 goes out before extra1. A stored sequence of -1 sends appInfo.sequence
            // instead, while 0 or more is sent as given.
            bridge.recordCustomDataEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    time1, extra1)
        } catch (e: Exception) {
            // Exceptions are printed and not propagated.
            e.printStackTrace()
        }
        // The returned null says nothing about whether the bridge call succeeded.
        return null
    }
}
