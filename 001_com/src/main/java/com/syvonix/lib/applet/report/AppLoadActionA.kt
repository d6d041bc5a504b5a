/*
 * Packages one call to bridge.recordApmMonitorEvent so that it can run later. The constructor only
 * stores the app id, the FinAppInfo and the key and value arguments, and nothing is sent until
 * invoke is given an AppLoadBridge.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

/**
 * The fields are read-only, so calling invoke twice repeats the same bridge call, although
 * appInfo's fields are read again each time.
 */
internal class AppLoadActionA(
        private val appId: String,
        private val appInfo: FinAppInfo,
        // Passed by the caller but not used.
        reserved: String,
        private val appVersionKey: String,
        private val sequence: Int,
        private val frameworkVersionKey: String,
        private val groupIdKey: String,
        private val apiServerKey: String,
        private val extra1: String,
        private val extra2: String,
        private val time: Long,
        private val extra3: String
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // A sequence of -1 is replaced by appInfo.sequence, and 0 or more is passed through. A
            // null FinAppInfo string, or a null finStoreConfig, becomes "" before it reaches
            // StringUtils2.a.
            bridge.recordApmMonitorEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    extra1, extra2, time, extra3)
        } catch (e: Exception) {
            // Exceptions are printed and not rethrown, so invoke returns null whether or not the
            // call succeeded.
            e.printStackTrace()
        }
        // Always null; the result type exists only to satisfy Function1.
        return null
    }
}
