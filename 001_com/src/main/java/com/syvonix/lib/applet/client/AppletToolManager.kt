package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.IAppletToolManager
import org.json.JSONObject

/**
 * Console logs go to the SDK log; events are recorded for the applet's report.
 */
internal class AppletToolManager : IAppletToolManager {

    override fun addConsoleLog(
        tag: String,
        level: IAppletToolManager.LogLevel,
        message: String,
        callback: FinSimpleCallback<String>?
    ) {
        when (level) {
            IAppletToolManager.LogLevel.ERROR -> FLog.e(tag, message)
            IAppletToolManager.LogLevel.WARN -> FLog.w(tag, message)
            IAppletToolManager.LogLevel.INFO -> FLog.i(tag, message)
            IAppletToolManager.LogLevel.LOG -> FLog.d(tag, message)
        }
        callback?.onSuccess(message)
    }

    override fun reportEvent(appletId: String, eventId: String, data: JSONObject): Boolean =
        reportInternalEvent(appletId, eventId, data, null)

    override fun reportInternalEvent(appletId: String, eventId: String, data: JSONObject, appInfo: FinAppInfo?): Boolean {
        if (appletId.isEmpty() || eventId.isEmpty()) {
            return false
        }
        eventRecorder.saveCustomEvent(
            appletId,
            appInfo?.appVersion.orEmpty(),
            appInfo?.sequence ?: -1,
            appInfo?.isGrayVersion ?: false,
            appInfo?.frameworkVersion.orEmpty(),
            appInfo?.groupId.orEmpty(),
            appInfo?.finStoreConfig?.apiServer.orEmpty(),
            System.currentTimeMillis(),
            JSONObject().put("eventId", eventId).put("data", data).toString()
        )
        return true
    }
}
