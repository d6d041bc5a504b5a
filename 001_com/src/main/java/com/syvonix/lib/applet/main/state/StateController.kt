package com.syvonix.lib.applet.main.state

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.jsbridge.JsEventListener
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.model.Error

/**
 * The applet launch's state machine as the host and its steps drive it (FinAppletStateManager): the current and
 * previous state, the load flags, and a transition per launch step.
 */
interface StateController {

    var currentState: FinAppletState

    var previousState: FinAppletState

    var isServiceLoaded: Boolean

    var isPageLoaded: Boolean

    var isLaunchFinished: Boolean

    /** A launch is under way that has not finished yet. */
    fun isStartPending(): Boolean = !isLaunchFinished

    /** Both the service and the first page have loaded. */
    fun isReady(): Boolean = isServiceLoaded && isPageLoaded

    fun clearTimeout()

    /** Shows or hides the host's launch view. */
    fun setLoadingVisible(visible: Boolean)

    /** A launch step (RouteStage) is the current state. */
    fun isLaunching(): Boolean

    fun scheduleLoadTimeout()

    /** The host may take its startup view away once the launch has finished. */
    fun canRemoveStartupView(): Boolean = isLaunchFinished

    /** The applet runs: the load timeout and the launch view are done with. */
    fun onAppReady()

    /** A launch that failed is started over (the host recreates its screen) rather than handed a new intent. */
    fun shouldRecreate(): Boolean

    /** The loaded host took new applet info (a new intent): it launches again as a hot start. */
    fun onAppInfoUpdated() = startHotStart()

    fun startColdStart(error: Error?)

    fun startHotStart()

    fun startLaunch()

    fun startPageLoad(retried: Boolean)

    fun startPageFailure(pageCore: PageCore, error: Error)

    fun startFailure(error: Error, finished: Boolean)

    fun startServiceStart(jsEventListener: JsEventListener, appConfig: String?)

    fun startServiceReady(jsEventListener: JsEventListener, path: String?)

    fun startNormalDownload(callback: FinAppletEventCallback)

    fun startDirectDownload(callback: FinAppletEventCallback)

    fun startCryptDownload(callback: FinAppletEventCallback)

    fun startCacheLaunch(localApplet: FinApplet, callback: FinAppletEventCallback)

    fun startCheckUpdate(localApplet: FinApplet, callback: FinAppletEventCallback)

    fun onLaunchSuccess(startType: String, pagePath: String, launchType: Int?)

    /** An offline web applet (no service) is ready once its page is loaded. */
    fun isWebReady(): Boolean = isPageLoaded

    /** HotLaunchStage's name for onLaunchSuccess. */
    fun publishEvent(startType: String, pagePath: String, launchType: Int?) = onLaunchSuccess(startType, pagePath, launchType)

    /** HotLaunchStage's hot start of the running applet: the page-load route (HotStartStep) as a hot start. */
    fun setHotStart(hotStart: Boolean) = startPageLoad(hotStart)

    fun transitionByEvent(event: String)

    /** Hands the events queued for the applet on to the machine, in the order they came. */
    fun dispatch(applet: FinApplet, events: MutableList<String>) {
        events.forEach { transitionByEvent(it) }
        events.clear()
    }
}
