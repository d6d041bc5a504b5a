/*
 * Captures the arguments for one bridge.recordAppletShareEvent call and issues it once invoke is
 * handed an AppLoadBridge. This is the shortest argument list among these actions: the shared
 * FinAppInfo-derived fields plus time1.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class AppLoadActionE(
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
            // Only time1 follows the shared fields. A negative sequence falls back to
            // appInfo.sequence, and null strings become "" before StringUtils2.a.
            bridge.recordAppletShareEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    time1)
        } catch (e: Exception) {
            // A failure is printed and does not interrupt the caller.
            e.printStackTrace()
        }
        // The result is null whether or not the bridge accepted the call.
        return null
    }
}
