/*
 * Keeps the arguments for a bridge.recordAppletShowEvent call and runs it when invoke receives an
 * AppLoadBridge. FinAppInfo fills the version, group and server fields through StringUtils2.a, and
 * exceptions are printed rather than thrown.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class AppLoadActionF(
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
        private val extra1: Int
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // extra1 is an Int here, not a String, and goes last after time1. A sequence of -1 is
            // replaced by appInfo.sequence.
            bridge.recordAppletShowEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    time1, extra1)
        } catch (e: Exception) {
            // The exception is printed and swallowed, so the caller continues normally.
            e.printStackTrace()
        }
        // The same null is returned on success and on failure.
        return null
    }
}
