/*
 * Turns applet lifecycle, page, click, share, monitoring, custom and download-failure
 * notifications into typed Event objects and sends every one of them through recordEvent.
 * recordEvent drops the event when the applet's host store config is offline. Otherwise it fills
 * in the source, user token and network name, converts the event to a ReportEvent and hands it to
 * the first registered RecordCallback that accepts it. That callback runs retry first and then
 * record. Only when record reports false is the event written to the per-apiUrl store and every
 * callback's onRecorded called. Callbacks must be registered through saveEntity first, and
 * queryEvents and saveEvents read and write that same store.
 */
package com.syvonix.lib.applet.internal.report

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.AccessExceptionEvent
import com.syvonix.lib.applet.modules.report.model.AccessExceptionEventPayload
import com.syvonix.lib.applet.modules.report.model.ApmMonitorEvent
import com.syvonix.lib.applet.modules.report.model.DownloadFailEvent
import com.syvonix.lib.applet.modules.report.model.AppletCloseEvent
import com.syvonix.lib.applet.modules.report.model.AppletCloseEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletCustomEvent
import com.syvonix.lib.applet.modules.report.model.AppletHideEvent
import com.syvonix.lib.applet.modules.report.model.AppletHideEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletLaunchEvent
import com.syvonix.lib.applet.modules.report.model.AppletShareEvent
import com.syvonix.lib.applet.modules.report.model.AppletShowEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartEventPayload
import com.syvonix.lib.applet.modules.report.model.AppletStartFailEvent
import com.syvonix.lib.applet.modules.report.model.AppletStartFailEventPayload
import com.syvonix.lib.applet.modules.report.model.ElementClickEvent
import com.syvonix.lib.applet.modules.report.model.Event
import com.syvonix.lib.applet.modules.report.model.EventPayload
import com.syvonix.lib.applet.modules.report.model.PageHideEvent
import com.syvonix.lib.applet.modules.report.model.PageHideEventPayload
import com.syvonix.lib.applet.modules.report.model.PageLoadEvent
import com.syvonix.lib.applet.modules.report.model.PageLoadEventPayload
import com.syvonix.lib.applet.modules.report.model.PageShowEvent
import com.syvonix.lib.applet.modules.report.model.PageShowEventPayload
import com.syvonix.lib.applet.modules.report.model.toReportEvent
import com.syvonix.lib.applet.report.ReportEventDao
import com.google.gson.JsonObject
import java.util.Locale

class EventRecorder : ReportEventDao {

    /**
     * Created on first use. mutableSetOf keeps insertion order, so when several callbacks accept
     * an event, the earliest registered one wins in recordEvent. Adding an equal callback again
     * leaves a single entry.
     */
    private val callbacks by lazy { mutableSetOf<RecordCallback>() }

    override fun sendEvent(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        desc: String,
        timestamp: Long
    ) {
    }

    /**
     * This is the only way callbacks enter the set, and other ReportEntity types are silently
     * ignored. It must run before events arrive, because recordEvent discards everything while the
     * set is empty.
     */
    override fun <T : ReportEventDao.ReportEntity> saveEntity(callback: T) {
        if (callback is RecordCallback) {
            callbacks.add(callback)
        }
    }

    /**
     * 小程序显示
     */
    override fun sendEventWithLabel(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        timestamp: Long,
        from: Int
    ) {
        val event = AppletShowEvent(
            timestamp, appletId, appletVersion, appletType, isBackground,
            frameworkVersion, organId, apiUrl, EventPayload()
        )
        // This value can still be overwritten in fillEventFields. For example, an argument of 1
        // becomes 3 if the running applet info has from "3", and stays 1 if that field is missing
        // or not numeric.
        event.from = from
        recordEvent(event)
    }

    /**
     * 小程序启动
     */
    override fun sendLaunchEvent(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        timestamp: Long,
        from: Int
    ) {
        val event = AppletLaunchEvent(
            timestamp, appletId, appletVersion, appletType, isBackground,
            frameworkVersion, organId, apiUrl, EventPayload()
        )
        // Same override rule as the show event: a numeric from on the running applet info replaces
        // this argument.
        event.from = from
        recordEvent(event)
    }

    /**
     * 页面显示
     */
    override fun sendEventWithLabelAndPayload(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        pageId: String,
        pagePath: String,
        timestamp: Long
    ) {
        // Only pageId and pagePath go into the payload. The base EventPayload fields such as
        // net_name are filled later, if PageShowEventPayload is an EventPayload.
        recordEvent(
            PageShowEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, PageShowEventPayload(pageId, pagePath)
            )
        )
    }


    /**
     * 页面元素点击事件
     */
    override fun sendEventWithSequence(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        timestamp: Long
    ) {
        recordEvent(
            ElementClickEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, EventPayload()
            )
        )
    }

    /**
     * 小程序切后台
     */
    override fun saveEventWithTimingAndLabel(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        timestamp: Long,
        startTime: Long,
        path: String
    ) {
        // The payload constructor takes path before startTime, so the argument order here differs
        // from the method signature.
        recordEvent(
            AppletHideEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, AppletHideEventPayload(path, startTime)
            )
        )
    }

    /**
     * 小程序销毁，退出
     */
    override fun saveEventWithTimingAndPayload(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        timestamp: Long,
        endTime: Long,
        startTime: Long,
        path: String
    ) {
        // The method declares endTime before startTime, but the payload constructor takes
        // startTime first, then endTime, then path. Keep this positional order when editing.
        recordEvent(
            AppletCloseEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, AppletCloseEventPayload(startTime, endTime, path)
            )
        )
    }

    /**
     * 小程序启动
     */
    override fun saveEventWithLabel(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        duration: Long,
        desc: String,
        timestamp: Long,
        startType: String,
        path: String
    ) {
        // duration, desc, startType and path are all passed into the payload, in the constructor's
        // order rather than the method's.
        recordEvent(
            AppletStartEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion, organId,
                apiUrl, AppletStartEventPayload(desc, duration, startType, path)
            )
        )
    }

    /**
     * 小程序启动出错
     */
    override fun saveEventWithPayload(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        desc: String,
        timestamp: Long
    ) {
        // Only the error description is kept in the payload, and the timing fields come from the
        // common event arguments.
        recordEvent(
            AppletStartFailEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, AppletStartFailEventPayload(desc)
            )
        )
    }


    /**
     * 分享小程序
     */
    override fun saveEvent(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        timestamp: Long
    ) {
        // Share events carry no extra data, only a plain EventPayload.
        recordEvent(
            AppletShareEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, EventPayload()
            )
        )
    }

    /**
     * 页面隐藏
     */
    override fun sendEventWithLabelAndTiming(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        pageId: String,
        pagePath: String,
        timestamp: Long,
        duration: Long
    ) {
        // The constructor takes pageId, duration and then pagePath, which is not the order the
        // method receives them in.
        recordEvent(
            PageHideEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, PageHideEventPayload(pageId, duration, pagePath)
            )
        )
    }

    /**
     * 页面加载
     */
    override fun saveEventWithPayloadAndDuration(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        pageId: String,
        pagePath: String,
        timestamp: Long,
        duration: Long
    ) {
        // Same payload shape and argument order as the page-hide event, but a different event
        // type.
        recordEvent(
            PageLoadEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, PageLoadEventPayload(pageId, duration, pagePath)
            )
        )
    }

    /**
     * Access exception event
     */
    override fun saveEventWithPayloadAndTiming(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        url: String,
        desc: String,
        timestamp: Long
    ) {
        // Reuses the url and desc pair that the download-failure events also carry.
        recordEvent(
            AccessExceptionEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, AccessExceptionEventPayload(url, desc)
            )
        )
    }

    /**
     * Apm Monitor Event
     */
    override fun saveEventWithPayloadAndLabel(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        eventType: String,
        eventName: String,
        timestamp: Long,
        payload: String
    ) {
        // The payload string is parsed with Gson before anything is recorded. Malformed JSON makes
        // fromJson throw, and that exception reaches the caller, so no event is recorded.
        recordEvent(
            ApmMonitorEvent(
                eventType, eventName, timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, gSon.fromJson(payload, JsonObject::class.java)
            )
        )
    }

    /**
     * 自定义事件
     */
    override fun saveCustomEvent(
        appletId: String,
        appletVersion: String,
        appletType: Int,
        isBackground: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        timestamp: Long,
        customData: String
    ) {
        // The custom data is parsed the same way as the monitor payload, while the payload slot
        // gets a plain EventPayload so a network name can still be attached.
        recordEvent(
            AppletCustomEvent(
                timestamp, appletId, appletVersion, appletType, isBackground, frameworkVersion,
                organId, apiUrl, EventPayload(), gSon.fromJson(customData, JsonObject::class.java)
            )
        )
    }

    /**
     * 小程序下载失败: url is the package file's name, desc the error.
     */
    fun recordDownloadFailure(
        appletId: String, appletVersion: String, sequence: Int, isGray: Boolean, frameworkVersion: String,
        organId: String, apiUrl: String, url: String, desc: String, timestamp: Long
    ) {
        // The event type and name are fixed strings, and the url and desc pair reuses
        // AccessExceptionEventPayload. Unlike the other events, this one takes sequence and isGray
        // in the positions where they pass appletType and isBackground.
        recordEvent(
            DownloadFailEvent(
                "applet_download_fail", "小程序下载失败", timestamp, appletId, appletVersion, sequence, isGray,
                frameworkVersion, organId, apiUrl, AccessExceptionEventPayload(url, desc)
            )
        )
    }

    /**
     * 基础库下载失败: url is the framework request's URL, desc the error.
     */
    fun record(
        appletId: String, appletVersion: String, sequence: Int, isGray: Boolean, frameworkVersion: String,
        organId: String, apiUrl: String, url: String, desc: String, timestamp: Long
    ) {
        // Identical to recordDownloadFailure except for the fixed type and name strings that mark
        // it as a framework failure.
        recordEvent(
            DownloadFailEvent(
                "framework_download_fail", "基础库下载失败", timestamp, appletId, appletVersion, sequence, isGray,
                frameworkVersion, organId, apiUrl, AccessExceptionEventPayload(url, desc)
            )
        )
    }

    /**
     * Runs only after the handling callback's record reports false. The event is stored under its
     * own apiUrl, and then every registered callback is notified, not just the one that handled
     * it.
     */
    private fun recordReportEvent(event: ReportEvent) {
        FLog.d(TAG, "recordReportEvent : $event")
        storeManager().getApiUrlStore(event.apiUrl).addEvent(event)
        callbacks.forEach {
            it.onRecorded(event)
        }
    }

    /**
     * The order of steps matters. The offline check comes first so nothing is filled for dropped
     * events, and the fields are filled before toReportEvent so the converted copy includes from,
     * userId and net_name.
     */
    private fun <T> recordEvent(event: Event<T>) {
        if (isOffline(event)) {
            // 离线状态不上报事件
            return
        }

        fillEventFields(event)

        FLog.d(TAG, "record $event")
        // With no callbacks registered, the event is neither handed off nor stored locally, so it
        // is lost.
        if (callbacks.isEmpty()) {
            FLog.d(TAG, "record callbacks is empty")
            return
        }

        val reportEvent = toReportEvent(event)
        // Only the first callback that accepts the event is used, and if none accepts it, the
        // event is dropped. A retry result of false stops the chain. If retry is true and record
        // reports false, the event is stored and all callbacks get onRecorded. If record reports
        // true, nothing is stored.
        callbacks.firstOrNull { it.accepts(reportEvent) }?.let { callback ->
            callback.retry(reportEvent) { result ->
                if (result) {
                    callback.record(reportEvent) {
                        if (!it) {
                            recordReportEvent(reportEvent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the applet's store-config offline flag only when its activity is a
     * FinAppHomeActivity. The inner return exits isOffline directly. In any other case, including
     * no running activity, the event counts as online.
     */
    private fun <T> isOffline(event: Event<T>): Boolean {
        (FinAppEnv.getAppletActivity(event.applet_id) as? FinAppHomeActivity)?.also { activity ->
            activity.getHost().finAppInfo.finStoreConfig.isOffline.let { offline ->
                return offline
            }
        }
        return false
    }

    /**
     * Reads the store for the given server and keeps at most count events from the front. A count
     * larger than the list returns everything, a negative count makes take throw, and a null from
     * getAll2 passes through as null.
     */
    override fun queryEvents(apiServer: String, count: Int): List<ReportEvent>? {
        return storeManager().getApiUrlStore(apiServer).getAll2()?.take(count)
    }

    /**
     * Writes through the same per-server store that recordReportEvent and queryEvents use.
     */
    override fun saveEvents(apiServer: String, events: List<ReportEvent>) {
        storeManager().getApiUrlStore(apiServer).saveAll(events)
    }

    private fun storeManager(): StoreManager {
        // FinAppClient.application must already be set, or the non-null assertion throws before
        // any store access.
        return StoreManager.getInstance(FinAppClient.application!!)
    }

    /**
     * Mutates the event in place. The caller relies on this happening before conversion to
     * ReportEvent.
     */
    private fun <T> fillEventFields(event: Event<T>) {
        // The running-applet lookup is skipped for an empty applet id, so from keeps the value set
        // by the caller.
        if (event.applet_id.isNotEmpty()) {
            FinAppClient.appletApiManager.getAppletInfoFromRunning(event.applet_id)?.let {
                event.from = it.from?.toIntOrNull() ?: event.from
            }
        }

        // A token is set only when the config and userId are both present and userId is non-empty.
        // Otherwise event.userId is left as constructed.
        FinAppClient.finAppConfig?.userId?.let { userId ->
            if (userId.isNotEmpty()) {
                val token = FinAppClient.appletApiManager.generateTokenWithOriginText(userId)
                event.userId = token
            }
        }

        // Only EventPayload instances get a network name, and other payload types are left
        // unchanged. A null network name also leaves net_name unchanged, and a found name is
        // lowercased with the default locale.
        event.payload?.let {
            if (it is EventPayload) {
                NetworkInfo2.getNetworkName(FinAppClient.application!!)?.also { netName ->
                    it.net_name = netName.lowercase(Locale.getDefault())
                }
            }
        }
    }

    /**
     * The contract recordEvent uses for handing off events. accepts picks the handler, retry gates
     * the attempt, record reports through its callback whether local storage can be skipped, and
     * onRecorded is a notice sent to every callback after an event is stored.
     */
    interface RecordCallback : ReportEventDao.ReportEntity {

        /**
         * Passing false to the callback makes recordEvent store the event locally and notify all
         * callbacks.
         */
        fun record(event: ReportEvent, callback: (Boolean) -> Unit)

        /**
         * Passing true lets recordEvent go on to record. With false, the event is neither recorded
         * nor stored.
         */
        fun retry(event: ReportEvent, callback: (Boolean) -> Unit)

        /**
         * Checked in registration order, and the first callback that returns true handles the
         * event.
         */
        fun accepts(event: ReportEvent): Boolean

        /**
         * Called for every registered callback, with the event that was just written to the local
         * store.
         */
        fun onRecorded(event: ReportEvent)
    }

    companion object {
        private const val TAG = "EventRecorder"
    }
}
