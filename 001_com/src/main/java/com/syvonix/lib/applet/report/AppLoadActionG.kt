/*
 * Defers a bridge.recordAppletStartEvent call until an AppLoadBridge is passed to invoke. It
 * carries the longest tail of these actions: two times and three strings, interleaved, after the
 * FinAppInfo-derived fields.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

/**
 * Parameter order matters: swapping time1 and time2, or any two of the extra strings, still
 * compiles but sends mislabelled values.
 */
internal class AppLoadActionG(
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
        private val extra1: String,
        private val time2: Long,
        private val extra2: String,
        private val extra3: String
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // The tail goes out as time1, extra1, time2, extra2, extra3, matching the constructor.
            // A negative sequence falls back to appInfo.sequence.
            bridge.recordAppletStartEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    time1, extra1, time2, extra2, extra3)
        } catch (e: Exception) {
            // A failed call is printed and not rethrown.
            e.printStackTrace()
        }
        // null is returned whether or not the call threw.
        return null
    }
}
