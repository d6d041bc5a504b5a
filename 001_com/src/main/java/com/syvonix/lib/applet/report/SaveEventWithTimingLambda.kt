/*
 * Stores the arguments for a saveEventWithTiming call and performs it on the AppLoadBridge passed
 * to invoke. The version, sequence, framework, group and API-server fallbacks and the gray flag
 * are taken from FinAppInfo.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2
import kotlin.jvm.internal.Lambda

/**
 * Here payload precedes label in both the constructor and the bridge call, the reverse of
 * ReportEventWithTimingLambda. Both are Strings, so a mixed-up order compiles.
 */
internal class SaveEventWithTimingLambda(
    private val eventId: String,
    private val appInfo: FinAppInfo,
    unused: String,
    private val versionKey: String,
    private val sequence: Int,
    private val frameworkKey: String,
    private val groupKey: String,
    private val apiServerKey: String,
    private val payload: String,
    private val label: String,
    private val timing: Long,
    private val duration: Long
) :
    Lambda<Void?>(1), (AppLoadBridge) -> Void? {
    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // The argument expressions are evaluated inside the try, so a throwing appInfo getter
            // is caught too, and invoke returns null either way.
            bridge.saveEventWithTiming(
                eventId,
                StringUtils2.orDefault(versionKey, appInfo.appVersion ?: ""),
                // A negative sequence falls back to the app's own sequence
                if (sequence < 0) appInfo.sequence else sequence,
                appInfo.isGrayVersion,
                StringUtils2.orDefault(frameworkKey, appInfo.frameworkVersion ?: ""),
                StringUtils2.orDefault(groupKey, appInfo.groupId ?: ""),
                StringUtils2.orDefault(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                payload,
                label,
                timing,
                duration
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
