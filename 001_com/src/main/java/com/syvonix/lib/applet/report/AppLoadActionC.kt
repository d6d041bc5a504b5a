/*
 * Holds the arguments for one bridge.recordAppletHideEvent call and makes that call when invoke
 * receives an AppLoadBridge. FinAppInfo supplies the version, group and server values, and any
 * exception is printed instead of propagated.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class AppLoadActionC(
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
        private val extra1: String
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // Two times come before extra1 here, where the close action sends three. The sequence
            // fallback (negative means appInfo.sequence) and the null-to-"" handling are the same.
            bridge.recordAppletHideEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    time1, time2, extra1)
        } catch (e: Exception) {
            // Only Exception subclasses are caught here. An Error still propagates out of invoke.
            e.printStackTrace()
        }
        // The result carries no information, so success has to be observed on the bridge side.
        return null
    }
}
