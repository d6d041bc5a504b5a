/*
 * Holds the arguments for one bridge.recordAppletStartFailEvent call and sends them when invoke
 * gets an AppLoadBridge. The FinAppInfo values go through StringUtils2.a with their keys, and
 * exceptions are printed and swallowed.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class AppLoadActionH(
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
        private val time1: Long
) : Function1<AppLoadBridge, Void?> {

    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // Here the extra1 string comes before time1, the reverse of the custom-data action, so
            // the argument order must match this bridge method. Null strings become "" first.
            bridge.recordAppletStartFailEvent(appId,
                    StringUtils2.a(appVersionKey, appInfo.appVersion ?: ""),
                    if (sequence < 0) appInfo.sequence else sequence,
                    appInfo.isGrayVersion,
                    StringUtils2.a(frameworkVersionKey, appInfo.frameworkVersion ?: ""),
                    StringUtils2.a(groupIdKey, appInfo.groupId ?: ""),
                    StringUtils2.a(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                    extra1, time1)
        } catch (e: Exception) {
            // The failure is printed and does not reach the caller.
            e.printStackTrace()
        }
        // Callers get null in both the success and the failure case.
        return null
    }
}
