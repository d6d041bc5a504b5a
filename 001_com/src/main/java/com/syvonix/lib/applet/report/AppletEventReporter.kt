/*
 * Each event-reporting method of ReportEventDao becomes an IPC call on the host of the applet's
 * open FinAppHomeActivity. Every reporting method takes the same path: it looks up the activity
 * for appletId, reads the host's FinAppInfo, and resolves the applet id. It then invokes an IPC
 * method whose name fits the event kind, passing a callback built from the method's arguments and
 * that info. Nothing is stored or queued here, so an event that finds no activity or fails the
 * checks is dropped with no error. The query and bulk-save methods do nothing.
 */
package com.syvonix.lib.applet.report

import com.syvonix.lib.applet.db.entity.ReportEvent
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.orDefault

/**
 * Forwards report events over IPC, only for release applets that are not offline.
 */
class AppletEventReporter : ReportEventDao {

    /**
     * Always returns null, whatever apiServer and count are, so a caller gets no stored events
     * back from this reporter.
     */
    override fun queryEvents(apiServer: String, count: Int): List<ReportEvent>? {
        return null
    }

    /**
     * Reports a share event through the "recordAppletShareEvent" IPC method. The grayVersion
     * argument is not passed on, so any gray flag must come from the applet info that the callback
     * receives.
     */
    override fun saveEvent(
        appletId: String,
        appletVersion: String,
        sequence: Int,
        grayVersion: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        time: Long
    ) {
        // The cast is to a nullable type. A null lookup skips the whole let block and sends
        // nothing, but a non-null activity of another class throws ClassCastException here.
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            // A blank appletId falls back to the id in the host's app info. For example, appletId
            // "" with appInfo.appId "abc" reports under "abc", and if both are blank the check
            // below stops the event.
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            // The "release" match is an exact, case-sensitive string comparison, so any other app
            // type, and any store config marked offline, causes the event to be skipped. The same
            // three-part check is repeated in every reporting method, so a change to the rule must
            // be made in each of them.
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The resolved appId and the raw appletId are both passed on, together with
                // appInfo, so the callback has the original arguments and the fallback values.
                it.getHost().invokeIpc("recordAppletShareEvent", AppLoadActionE(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, time
                ))
            }
        }
    }

    /**
     * Does nothing with the list, so a bulk save through this reporter has no effect.
     */
    override fun saveEvents(apiServer: String, events: List<ReportEvent>) {

    }

    /**
     * Reports a launch. The type argument is not forwarded, and neither is grayVersion; only the
     * fields listed in the constructor reach the IPC callback.
     */
    override fun sendLaunchEvent(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, time: Long, type: Int
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The IPC method name selects which bridge call the host makes; the AppLoadActionD
                // instance carries the arguments for that call.
                it.getHost().invokeIpc("recordAppletLaunchEvent", AppLoadActionD(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, time
                ))
            }
        }
    }

    /**
     * Reports a monitoring event labelled by eventType and eventName with a free-form payload
     * string.
     */
    override fun saveEventWithPayloadAndLabel(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, eventType: String, eventName: String,
        time: Long, payload: String
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // This callback receives twelve values, the most of any reporter here apart from
                // the start event, because it adds the event type, event name and payload to the
                // common fields.
                it.getHost().invokeIpc("recordApmMonitorEvent", AppLoadActionA(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl,
                    eventType, eventName, time, payload
                ))
            }
        }

    }

    /**
     * Reports a page load with its page id, page path and stayTime, under the IPC name
     * "recordPageLoadEvent".
     */
    override fun saveEventWithPayloadAndDuration(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, pageId: String, pagePath: String, time: Long, stayTime: Long
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The trailing comma after stayTime is allowed by Kotlin in argument lists and has
                // no effect on the call.
                it.getHost().invokeIpc("recordPageLoadEvent", SaveEventWithTimingLambda(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl,
                    pageId, pagePath, time, stayTime,
                ))
            }
        }
    }

    /**
     * Reports an applet start failure, with desc carrying the failure description.
     */
    override fun saveEventWithPayload(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, desc: String, time: Long
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The desc and time values are passed in that order after the common fields, and
                // the callback class must expect the same order.
                it.getHost().invokeIpc("recordAppletStartFailEvent", AppLoadActionH(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, desc, time
                ))
            }
        }
    }

    /**
     * Reports a sandbox crash. It has the same signature as saveEventWithPayload but goes to a
     * different IPC method with a different callback class.
     */
    override fun sendEvent(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, desc: String, time: Long
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The crash description travels in desc; time is the event time given by the
                // caller.
                it.getHost().invokeIpc("recordSandboxCrashEvent", ReportEventWithLabelLambda(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl,
                    desc, time
                ))
            }
        }
    }

    /**
     * Reports an applet close with the event time, the start time, the stay duration and the path.
     */
    override fun saveEventWithTimingAndPayload(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, time: Long, startTime: Long, stayTime: Long, path: String
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The argument order is time, startTime, stayTime and then path. Swapping the two
                // Long values would not be caught by the compiler, because they share a type.
                it.getHost().invokeIpc("recordAppletCloseEvent", AppLoadActionB(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl,
                    time, startTime, stayTime, path
                ))
            }
        }
    }

    /**
     * Reports an element click with only the common fields and time.
     */
    override fun sendEventWithSequence(
        appletId: String,
        appletVersion: String,
        sequence: Int,
        grayVersion: Boolean,
        frameworkVersion: String,
        organId: String,
        apiUrl: String,
        time: Long
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // This callback gets no event-specific fields beyond time, so any click detail
                // must already be encoded in the common arguments.
                it.getHost().invokeIpc("recordElementClickEvent", ReportEventLambda(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, time
                ))
            }
        }
    }

    /**
     * Reports a page being shown, identified by pageId and pagePath.
     */
    override fun sendEventWithLabelAndPayload(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, pageId: String, pagePath: String, time: Long
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The shape matches the page-hide call below without stayTime, which lets show and
                // hide events for one page be matched by pageId and pagePath.
                it.getHost().invokeIpc("recordPageShowEvent", ReportEventWithSequenceLambda(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, pageId, pagePath, time
                ))
            }
        }
    }

    /**
     * Reports a page being hidden, together with how long it was visible in stayTime.
     */
    override fun sendEventWithLabelAndTiming(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, pageId: String, pagePath: String, time: Long, stayTime: Long
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // Same payload as the show event plus stayTime, sent under "recordPageHideEvent".
                it.getHost().invokeIpc("recordPageHideEvent", ReportEventWithTimingLambda(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, pageId, pagePath, time, stayTime
                ))
            }
        }
    }

    /**
     * Reports the applet being shown. Unlike sendLaunchEvent, the type argument is forwarded here.
     */
    override fun sendEventWithLabel(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, time: Long, type: Int
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The type is passed last, after time, into the AppLoadActionF callback.
                it.getHost().invokeIpc("recordAppletShowEvent", AppLoadActionF(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, time, type
                ))
            }
        }
    }

    /**
     * Reports the applet being hidden, with the time visible and the path.
     */
    override fun saveEventWithTimingAndLabel(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, time: Long, stayTime: Long, path: String
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The argument order is time, stayTime and then path, the close-event layout
                // without startTime.
                it.getHost().invokeIpc("recordAppletHideEvent", AppLoadActionC(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl,
                    time, stayTime, path
                ))
            }
        }
    }

    /**
     * Reports an applet start with a description, the cost time, the start type and the path.
     */
    override fun saveEventWithLabel(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, time: Long, desc: String, costTime: Long,
        startType: String, path: String
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // At thirteen values, this is the longest argument list of any callback in this
                // class.
                it.getHost().invokeIpc("recordAppletStartEvent", AppLoadActionG(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl,
                    time, desc, costTime, startType, path
                ))
            }
        }
    }

    /**
     * Reports an access exception for a url. Unlike the other methods, it builds the IPC callback
     * inline and calls the bridge itself.
     */
    override fun saveEventWithPayloadAndTiming(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, url: String, desc: String, time: Long
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The lambda receives the bridge from invokeIpc and makes the bridge call
                // directly. A gray flag here comes from appInfo.isGrayVersion, not from the
                // grayVersion argument.
                it.getHost().invokeIpc("recordAccessExceptionEvent") { bridge ->
                    try {
                        // Empty arguments fall back to the applet's own info; a negative sequence means unset
                        bridge.recordAccessExceptionEvent(
                            appId,
                            appletVersion.orDefault(appInfo.appVersion ?: ""),
                            if (sequence < 0) appInfo.sequence else sequence,
                            appInfo.isGrayVersion,
                            frameworkVersion.orDefault(appInfo.frameworkVersion ?: ""),
                            organId.orDefault(appInfo.groupId ?: ""),
                            apiUrl.orDefault(appInfo.finStoreConfig?.apiServer ?: ""),
                            url, desc, time
                        )
                    } catch (e: Exception) {
                        // Any exception from the bridge call is printed and swallowed, so it never
                        // leaves the IPC callback.
                        e.printStackTrace()
                    }
                    // The lambda returns null as its result after the bridge call, whether the
                    // call worked or failed.
                    null
                }
            }
        }
    }

    /**
     * Reports custom data given as a string, which is passed unchanged.
     */
    override fun saveCustomEvent(
        appletId: String, appletVersion: String, sequence: Int, grayVersion: Boolean,
        frameworkVersion: String, organId: String, apiUrl: String, time: Long, customData: String
    ) {
        val finAppHomeActivity = FinAppEnv.getAppletActivity(appletId) as FinAppHomeActivity?
        finAppHomeActivity?.let {
            val appInfo = it.getHost().getFinAppInfo()
            val appId = if (appletId.isBlank()) appInfo.appId else appletId
            if (appId.isNotBlank() && appInfo.appType == "release"
                && !appInfo.finStoreConfig.isOffline
            ) {
                // The customData value comes last, after time, in the AppLoadActionI callback.
                it.getHost().invokeIpc("recordCustomDataEvent", AppLoadActionI(
                    appId, appInfo, appletId, appletVersion, sequence, frameworkVersion, organId, apiUrl, time, customData
                ))
            }
        }
    }

    /**
     * Entity saving is not supported in this reporter and does nothing.
     */
    override fun <T : ReportEventDao.ReportEntity> saveEntity(entity: T) {

    }

    /**
     * The companion object has no members, so nothing is shared across instances of this reporter.
     */
    companion object {

    }
}
