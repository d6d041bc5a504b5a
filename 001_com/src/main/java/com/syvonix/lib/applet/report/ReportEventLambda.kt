/*
 * Packages a reportEvent call so it can run later against whichever AppLoadBridge is handed in.
 * The strings and the sequence come from the constructor, with the captured FinAppInfo supplying
 * the alternatives, and no exception escapes invoke.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.modules.ext.StringUtils2
import kotlin.jvm.internal.Lambda

/**
 * Extends Kotlin's Lambda with arity 1 and implements (AppLoadBridge) -> Void?, so an instance
 * fits any slot of that function type.
 */
internal class ReportEventLambda(
    private val eventId: String,
    private val appInfo: FinAppInfo,
    unused: String,
    private val versionKey: String,
    private val sequence: Int,
    private val frameworkKey: String,
    private val groupKey: String,
    private val apiServerKey: String,
    private val duration: Long
) :
    Lambda<Void?>(1), (AppLoadBridge) -> Void? {
    override fun invoke(bridge: AppLoadBridge): Void? {
        try {
            // Each key goes to StringUtils2.orDefault beside the matching FinAppInfo value, and a
            // null app value first becomes an empty string. A sequence of 0 is kept as 0, while -1
            // becomes appInfo.sequence.
            bridge.reportEvent(
                eventId,
                StringUtils2.orDefault(versionKey, appInfo.appVersion ?: ""),
                // A negative sequence falls back to the app's own sequence
                if (sequence < 0) appInfo.sequence else sequence,
                appInfo.isGrayVersion,
                StringUtils2.orDefault(
                    frameworkKey,
                    appInfo.frameworkVersion ?: ""
                ),
                StringUtils2.orDefault(groupKey, appInfo.groupId ?: ""),
                StringUtils2.orDefault(apiServerKey, appInfo.finStoreConfig?.apiServer ?: ""),
                duration
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
