/*
 * Defers a reportEventWithLabel call until an AppLoadBridge is supplied, then sends the stored
 * values with defaults drawn from the captured FinAppInfo. The label is forwarded untouched,
 * unlike the four key strings.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2
import kotlin.jvm.internal.Lambda

internal class ReportEventWithLabelLambda(
    private val eventId: String,
    private val appInfo: FinAppInfo,
    unused: String,
    private val versionKey: String,
    private val sequence: Int,
    private val frameworkKey: String,
    private val groupKey: String,
    private val apiServerKey: String,
    private val label: String,
    private val duration: Long
) :
    Lambda<Void?>(1), (AppLoadBridge) -> Void? {
    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // The bridge receives, in order: version, sequence, the gray flag taken only from
            // appInfo, the three remaining keys, label and duration.
            bridge.reportEventWithLabel(
                eventId,
                StringUtils2.orDefault(versionKey, appInfo.appVersion ?: ""),
                // A negative sequence falls back to the app's own sequence
                if (sequence < 0) appInfo.sequence else sequence,
                appInfo.isGrayVersion,
                StringUtils2.orDefault(frameworkKey, appInfo.frameworkVersion ?: ""),
                StringUtils2.orDefault(groupKey, appInfo.groupId ?: ""),
                StringUtils2.orDefault(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                label,
                duration
            )
        } catch (e: Exception) {
            // A failing bridge call is only printed; the caller still gets null and cannot tell
            // success from failure.
            e.printStackTrace()
        }
        return null
    }
}
