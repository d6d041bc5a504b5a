/*
 * Defers one bridge.recordAppletCloseEvent call until an AppLoadBridge is passed to invoke. Most
 * of the arguments come from FinAppInfo, each paired with a caller-supplied key through
 * StringUtils2.a, and the three times and extra1 are forwarded as stored.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class AppLoadActionB(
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
        private val time2: Long,
        private val time3: Long,
        private val extra1: String
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // appInfo is read here, at invoke time. A stored sequence of -1 sends
            // appInfo.sequence, while 5 sends 5. time1, time2, time3 and extra1 follow in
            // constructor order.
            bridge.recordAppletCloseEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    time1, time2, time3, extra1)
        } catch (e: Exception) {
            // The exception is printed and dropped, so nothing from the failure reaches the
            // caller.
            e.printStackTrace()
        }
        // null comes back whether the bridge call succeeded or threw, so callers cannot tell the
        // two cases apart.
        return null
    }
}
