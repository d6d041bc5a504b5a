/*
 * Captures the values for a reportEventWithTiming call and replays them on the AppLoadBridge
 * passed to invoke. Version, sequence, framework, group and API server fall back to FinAppInfo
 * fields.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2
import kotlin.jvm.internal.Lambda

/**
 * timing and duration are both Long and sit side by side; they are forwarded in constructor order,
 * timing first.
 */
internal class ReportEventWithTimingLambda(
    private val eventId: String,
    private val appInfo: FinAppInfo,
    unused: String,
    private val versionKey: String,
    private val sequence: Int,
    private val frameworkKey: String,
    private val groupKey: String,
    private val apiServerKey: String,
    private val label: String,
    private val payload: String,
    private val timing: Long,
    private val duration: Long
) : Lambda<Void?>(1), (AppLoadBridge) -> Void? {
    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // The apiServer fallback reads appInfo.finStoreConfig?.apiServer, so a missing
            // finStoreConfig yields an empty string rather than an exception.
            bridge.reportEventWithTiming(
                eventId,
                StringUtils2.orDefault(versionKey, appInfo.appVersion ?: ""),
                // A negative sequence falls back to the app's own sequence
                if (sequence < 0) appInfo.sequence else sequence,
                appInfo.isGrayVersion,
                StringUtils2.orDefault(frameworkKey, appInfo.frameworkVersion ?: ""),
                StringUtils2.orDefault(groupKey, appInfo.groupId ?: ""),
                StringUtils2.orDefault(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                label,
                payload,
                timing,
                duration
            )
        } catch (e: Exception) {
            // Exceptions, including any raised while reading appInfo for the arguments, are
            // printed here and not rethrown.
            e.printStackTrace()
        }
        return null
    }
}
