/*
 * Handles three reporting calls from applets: JS error monitoring, custom events and internal
 * events. The first two validate the request, default the timestamp to the current time, stamp it
 * with app metadata from host.finAppInfo and the API server from host.finAppConfig, and write it
 * through getEventRecorder(). Internal events are forwarded to FinAppClient.appletToolManager. For
 * offline web applets, page details are first copied onto the host's applet view. Each handler
 * calls callback.onFail when the input object is empty or its required name field is blank.
 */
package com.syvonix.lib.applet.api.navigate

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.getEventRecorder
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.modules.ext.hasText
import com.syvonix.lib.applet.modules.ext.isNullOrEmptyJsonObject
import com.syvonix.lib.applet.modules.ext.removeHtmlSuffix
import com.syvonix.lib.applet.modules.report.model.ExtDataEventInfo
import org.json.JSONObject

class ReportApi(private val host: Host) : BaseApi(host.activity) {

    companion object {
        private const val API_REPORT_EVENT = "reportEvent"
        private const val API_REPORT_INTERNAL_EVENT = "reportInternalEvent"
        private const val API_REPORT_APM_MONITOR = "reportApmMonitor"
        private const val PAGE_SHOW = "page_show"
        private const val START_TYPE_HOT = "hot_start"
        private const val START_TYPE_COLD = "cold_start"
    }

    override fun apis() = arrayOf(
        API_REPORT_APM_MONITOR,
        API_REPORT_EVENT,
        API_REPORT_INTERNAL_EVENT
    )

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_REPORT_APM_MONITOR -> reportApmError(param, callback)
            API_REPORT_EVENT -> reportCustomEvent(param, callback)
            API_REPORT_INTERNAL_EVENT -> reportInternal(param, callback)
        }
    }

    /**
     * 上报js报错
     */
    private fun reportApmError(obj: JSONObject, callback: ICallback) {
        if (isNullOrEmptyJsonObject(obj)) {
            callback.onFail()
            return
        }

        val eventType = obj.optString("eventType")
        if (eventType.isNullOrBlank()) {
            callback.onFail()
            return
        }
        // Only "ErrorType" reports are recorded; any other non-blank type ends here without being
        // saved.
        if (eventType != "ErrorType") {
            return
        }

        val eventName = obj.optString("eventName")
        if (!eventName.isNullOrBlank()) {
            // optLong gives 0 for a missing key, so an absent or non-positive timestamp, e.g. 0,
            // is replaced by the current time in milliseconds.
            var timestamp = obj.optLong("timestamp")
            if (timestamp < 1) {
                timestamp = System.currentTimeMillis()
            }
            // optJSONObject returns the nested object itself, so the path and network fields below
            // are also added to the caller's payload object.
            val value = obj.optJSONObject("payload") ?: JSONObject()
            val appInfo = host.finAppInfo
            // The current page path is reduced by getPathWithoutQuery and removeHtmlSuffix before
            // it is stored, and nothing is added when there is no current page.
            host.currentPage()?.pagePath?.let { pagePath ->
                value.put("path", removeHtmlSuffix(getPathWithoutQuery(pagePath)))
            }
            // A null network name makes the chained lowercase null too, which is recorded as
            // "none".
            NetworkInfo2.getNetworkName(context)?.lowercase().let {
                value.put("net_name", it ?: "none")
            }
            // The event type is fixed to "js_error", and the name comes from the request; the
            // augmented payload is stored as a JSON string.
            getEventRecorder().saveEventWithPayloadAndLabel(
                appletId = appInfo.appId.orEmpty(),
                appletVersion = appInfo.appVersion.orEmpty(),
                appletType = appInfo.sequence,
                isBackground = appInfo.isGrayVersion,
                frameworkVersion = appInfo.frameworkVersion.orEmpty(),
                organId = appInfo.groupId.orEmpty(),
                apiUrl = host.finAppConfig.apiServer,
                eventType = "js_error",
                eventName = eventName,
                timestamp = timestamp,
                payload = value.toString().orEmpty()
            )
        } else {
            callback.onFail()
        }
    }

    /**
     * 自定义事件上报
     */
    private fun reportCustomEvent(obj: JSONObject, callback: ICallback) {
        if (isNullOrEmptyJsonObject(obj)) {
            callback.onFail()
            return
        }

        val event = obj.optString("eventId")
        if (!event.isNullOrBlank()) {
            // The event id is written into the data object as "event_name". Unlike reportApmError,
            // the timestamp is read from inside "data", not from the top level of the request.
            val data: JSONObject = obj.optJSONObject("data") ?: JSONObject()
            data.put("event_name", event)
            var timestamp = data.optLong("timestamp")
            if (timestamp < 1) {
                timestamp = System.currentTimeMillis()
            }
            val appInfo = host.finAppInfo
            ExtDataEventInfo.createExtInfo(
                context = context,
                pageCore = host.currentPage()?.pageCore,
                scene = appInfo.startParams?.scene ?: ""
            )
            // The whole data object, including the added event_name, is saved as the custom
            // payload string.
            getEventRecorder().saveCustomEvent(
                appletId = appInfo.appId.orEmpty(),
                appletVersion = appInfo.appVersion.orEmpty(),
                appletType = appInfo.sequence,
                isBackground = appInfo.isGrayVersion,
                frameworkVersion = appInfo.frameworkVersion.orEmpty(),
                organId = appInfo.groupId.orEmpty(),
                apiUrl = host.finAppConfig.apiServer,
                timestamp = timestamp,
                customData = data.toString()
            )
        } else {
            callback.onFail()
        }
    }

    /**
     * 内部事件上报
     */
    private fun reportInternal(obj: JSONObject, callback: ICallback) {
        if (isNullOrEmptyJsonObject(obj)) {
            callback.onFail()
            return
        }

        val event = obj.optString("eventId")
        if (!event.isNullOrBlank()) {
            val appInfo = host.finAppInfo
            // For offline web applets the host is cast to AppHost, so such an applet is expected
            // to run in an AppHost; otherwise the cast throws.
            if (appInfo.isOfflineWeb) {
                val host = host as AppHost
                val pagePath = obj.optString("pagePath")
                val pageId = obj.optString("pageId")
                if (pagePath.hasText()) {
                    host.appletView?.customTitle = pagePath
                }
                if (pageId.hasText()) {
                    host.appletView?.extraInfo = pageId
                }
                // A "page_show" event resets the view's start time, and other event ids only
                // update the title and extra info.
                if (event == PAGE_SHOW) {
                    host.appletView?.startTime = System.currentTimeMillis()
                }
            }
            // This uses the class's host, not the local cast above, and tags the request as a hot
            // or cold start before it is forwarded.
            obj.put("startType", if (host.isHotStart()) START_TYPE_HOT else START_TYPE_COLD)
            FinAppClient.appletToolManager.reportInternalEvent(appInfo.appId, event, obj, appInfo)
        } else {
            callback.onFail()
        }
    }
}
