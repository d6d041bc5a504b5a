/*
 * Moves the applet launch through its steps in response to `start…`, `onLaunchSuccess` and
 * `transitionByEvent` calls. Most `start…` methods log the move with `logAppletStatus`, then
 * assign `currentState`, and only then call `onCreate`, so each new state runs with itself already
 * current. Three flags record launch progress: service loaded, page loaded and launch finished. A
 * 10-second main-thread timeout reads the first two flags and fails the launch if neither came up.
 * `clearTimeout` cancels that timeout when the service or page starts or the app reports ready.
 */
package com.syvonix.lib.applet.main.state

import android.os.Handler
import android.os.Looper
import android.view.View
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.backgroundfetch.BackgroundFetcher
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.jsbridge.JsEventListener
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.ComponentHost2
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.download.AppletUpdater
import com.syvonix.lib.applet.main.download.CachedAppletLoader
import com.syvonix.lib.applet.main.download.ConfigStage
import com.syvonix.lib.applet.main.download.DestroyStage
import com.syvonix.lib.applet.main.download.ExitStage
import com.syvonix.lib.applet.main.download.InitStage
import com.syvonix.lib.applet.main.download.LoadStage
import com.syvonix.lib.applet.main.download.NormalDownloadState
import com.syvonix.lib.applet.main.download.ReadyStage
import com.syvonix.lib.applet.main.download.RemoteAppletLoader
import com.syvonix.lib.applet.main.download.RenderStage
import com.syvonix.lib.applet.main.download.ShowStage
import com.syvonix.lib.applet.main.state.service.ServiceStage
import com.syvonix.lib.applet.main.pagestate.AppLaunchState
import com.syvonix.lib.applet.main.pagestate.FailureState
import com.syvonix.lib.applet.main.pagestate.PageNotFoundState
import com.syvonix.lib.applet.main.startup.AppInitStep
import com.syvonix.lib.applet.main.startup.AppletInfoStep
import com.syvonix.lib.applet.main.startup.ColdStartStep
import com.syvonix.lib.applet.main.startup.HotStartStep
import com.syvonix.lib.applet.main.startup.RouteStage
import com.syvonix.lib.applet.main.startup.ServiceLoadStep
import com.syvonix.lib.applet.main.startup.ServiceStartStage
import com.syvonix.lib.applet.main.startup2.ColdStartController
import com.syvonix.lib.applet.main.startup2.HotLaunchStage
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.log.logAppletStatus

/**
 * Tracks the applet launch as a single current state plus the one before it; each start method
 * builds a new state, records the transition, and then calls its onCreate.
 */
internal class FinAppletStateManager(
    private val host: Host
) : StateController {

    @Volatile
    override var currentState: FinAppletState = ServiceStage(host)
        set(value) {
            field = value
            FLog.d(TAG, "currentFinAppletState is ${value.name}")
        }

    /**
     * This starts as its own `ServiceStage` instance, not the same object as `currentState`. Only
     * the `start…` methods and `onLaunchSuccess` update it.
     */
    @Volatile
    override var previousState: FinAppletState = ServiceStage(host)

    /**
     * This class never resets these flags to false. `isServiceLoaded` is set only by
     * `startServiceStart`, and `isPageLoaded` only by `startServiceReady`.
     */
    override var isServiceLoaded = false
    override var isPageLoaded = false
    override var isLaunchFinished = false

    /**
     * Holds the handler for the pending load timeout, or null when none is scheduled.
     */
    private var timeoutHandler: Handler? = null

    /**
     * A property initializer does not run the custom setter, so the initial state is logged here
     * instead.
     */
    init {
        FLog.d(TAG, "currentFinAppletState is ${currentState.name}")
    }

    override fun isStartPending(): Boolean {
        return super.isStartPending()
    }

    override fun clearTimeout() {
        // Passing null removes every callback and message posted to this handler, which cancels
        // the pending timeout runnable.
        this.timeoutHandler?.removeCallbacksAndMessages(null)
        this.timeoutHandler = null
    }

    override fun isReady(): Boolean {
        return super.isReady()
    }

    override fun setLoadingVisible(visible: Boolean) {
        // If `launchView` is null, nothing changes. `GONE` also releases the view's layout space,
        // unlike `INVISIBLE`.
        host.launchView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun isLaunching(): Boolean {
        // This is a type check, so any subclass of `RouteStage` also counts as launching.
        return currentState is RouteStage
    }

    override fun onAppReady() {
        // Cancels the timeout first, so a late timeout cannot fail a launch that already reported
        // ready.
        clearTimeout()
        setLoadingVisible(false)
    }

    override fun shouldRecreate(): Boolean {
        // Checked by type, so a subclass of `FailureState` also triggers recreation.
        return currentState is FailureState
    }

    /**
     * `error` may be null and is passed unchanged to the cold-start state.
     */
    override fun startColdStart(error: Error?) {
        val coldstartState = ColdStartController(host, error)
        logAppletStatus(host.appId, currentState, coldstartState)
        previousState = currentState
        currentState = coldstartState
        // onCreate runs only after currentState is switched, so any transition it triggers inside
        // nests on top of this one.
        coldstartState.onCreate()
    }

    override fun startHotStart() {
        val hotStartState = HotLaunchStage(host)
        logAppletStatus(host.appId, currentState, hotStartState)
        previousState = currentState
        currentState = hotStartState
        hotStartState.onCreate()
    }

    override fun scheduleLoadTimeout() {
        val finAppInfo = host.finAppInfo
        // The timeout is armed only for applets or components, and never once a failure state is
        // current.
        if ((finAppInfo.isApplet || finAppInfo.isComponent) && currentState !is FailureState) {
            // Cancels any earlier timeout, so repeated calls restart the 10-second window instead
            // of stacking runnables.
            timeoutHandler?.removeCallbacksAndMessages(null)
            // Fails the launch if neither the service nor the page has come up within 10 seconds.
            timeoutHandler = Handler(Looper.getMainLooper()).apply {
                postDelayed({
                    val activity = host.activity
                    // The callback rechecks everything when it fires, because the state or
                    // activity may have changed during the delay. If the service or page loaded,
                    // or the activity is finishing or destroyed, no failure is raised.
                    if (!activity.isFinishing && !activity.isDestroyed && !isServiceLoaded && !isPageLoaded && currentState !is FailureState) {
                        FLog.e(TAG, "service load timeout!")
                        val errorMsg =
                            activity.getString(R.string.fin_applet_service_timeout)
                        // Reports code 13010 with an empty second field and the localized timeout
                        // message. `finished` is false.
                        startFailure(
                            Error(
                                13010,
                                "", errorMsg
                            ),
                            false
                        )
                    }
                }, 10000L)
            }
        }
    }

    override fun startLaunch() {
        // A `backgroundFetchPeriod` of 0 skips the prefetch. Any other value, including a negative
        // one, runs it before the load state starts.
        if (host.finAppConfig.backgroundFetchPeriod != 0) {
            BackgroundFetcher().executePreFetch(host)
        }
        // Games start with `ColdStartStep` and everything else starts with `ServiceLoadStep`.
        val loadState = if (!host.finAppInfo.isGame) {
            ServiceLoadStep(host)
        } else {
            ColdStartStep(host)
        }
        logAppletStatus(host.appId, currentState, loadState)
        previousState = currentState
        currentState = loadState
        loadState.onCreate()
    }

    override fun startPageLoad(retried: Boolean) {
        // `retried` is passed through to the page-load state unchanged.
        val hotstartState = HotStartStep(host, retried)
        logAppletStatus(host.appId, currentState, hotstartState)
        previousState = currentState
        currentState = hotstartState
        hotstartState.onCreate()
    }

    override fun startPageFailure(pageCore: PageCore, error: Error) {
        // The state being replaced is passed into the failure state, because it is read before
        // `currentState` is switched.
        val failureState = PageNotFoundState(currentState, pageCore, error)
        logAppletStatus(host.appId, currentState, failureState)
        previousState = currentState
        currentState = failureState
        failureState.onCreate()
        // Marked finished after onCreate, so code run inside onCreate still sees the launch as
        // unfinished.
        isLaunchFinished = true
    }

    override fun startFailure(error: Error, finished: Boolean) {
        // Once a failure state is current, later failures are ignored, so the first error is the
        // one reported. `startPageFailure` has no such guard.
        if (currentState is FailureState) {
            return
        }
        val failureState = FailureState(host, error, finished)
        logAppletStatus(host.appId, currentState, failureState)
        previousState = currentState
        currentState = failureState
        failureState.onCreate()
        isLaunchFinished = true
    }

    override fun startServiceStart(jsEventListener: JsEventListener, appConfig: String?) {
        // If the activity is finishing or destroyed, this returns without changing state, setting
        // the flag or clearing the timeout.
        if (ActivityUtils.isFinishingOrDestroyed(host.activity)) {
            return
        }
        val serviceStartState = AppInitStep(host, jsEventListener, appConfig)
        logAppletStatus(host.appId, currentState, serviceStartState)
        previousState = currentState
        currentState = serviceStartState
        serviceStartState.onCreate()
        // The flag is set after `onCreate`, so code run by that state still sees the service as
        // not loaded. Clearing the timeout here means the 10-second failure no longer applies.
        isServiceLoaded = true
        clearTimeout()
    }

    override fun startServiceReady(jsEventListener: JsEventListener, path: String?) {
        if (ActivityUtils.isFinishingOrDestroyed(host.activity)) {
            return
        }
        val serviceStartState = ServiceStartStage(host, jsEventListener, path)
        logAppletStatus(host.appId, currentState, serviceStartState)
        previousState = currentState
        currentState = serviceStartState
        serviceStartState.onCreate()
        // Marks the page as loaded, which stops a still-pending timeout runnable from failing the
        // launch if it fires.
        isPageLoaded = true
        clearTimeout()
    }

    override fun startNormalDownload(callback: FinAppletEventCallback) {
        val normalDownloadState = NormalDownloadState(host, callback)
        logAppletStatus(host.appId, currentState, normalDownloadState)
        previousState = currentState
        currentState = normalDownloadState
        normalDownloadState.onCreate()
    }

    override fun startDirectDownload(callback: FinAppletEventCallback) {
        // The direct-download path uses `CachedAppletLoader`.
        val remoteAppletLoader = CachedAppletLoader(host, callback)
        logAppletStatus(host.appId, currentState, remoteAppletLoader)
        previousState = currentState
        currentState = remoteAppletLoader
        remoteAppletLoader.onCreate()
    }

    override fun startCryptDownload(callback: FinAppletEventCallback) {
        // The crypt-download path uses `RemoteAppletLoader`.
        val remoteAppletLoader = RemoteAppletLoader(host, callback)
        logAppletStatus(host.appId, currentState, remoteAppletLoader)
        previousState = currentState
        currentState = remoteAppletLoader
        remoteAppletLoader.onCreate()
    }

    override fun startCacheLaunch(localApplet: FinApplet, callback: FinAppletEventCallback) {
        val appletInfoState = AppletInfoStep(host, localApplet, callback)
        logAppletStatus(host.appId, currentState, appletInfoState)
        previousState = currentState
        currentState = appletInfoState
        appletInfoState.onCreate()
    }

    override fun startCheckUpdate(localApplet: FinApplet, callback: FinAppletEventCallback) {
        val appletUpdater = AppletUpdater(host, localApplet, callback)
        logAppletStatus(host.appId, currentState, appletUpdater)
        previousState = currentState
        currentState = appletUpdater
        appletUpdater.onCreate()
    }

    override fun onLaunchSuccess(startType: String, pagePath: String, launchType: Int?) {
        (host as? ComponentHost2)?.callback?.onContentLoaded()
        val launchState = AppLaunchState(host, startType, pagePath, launchType)
        logAppletStatus(host.appId, currentState, launchState)
        previousState = currentState
        currentState = launchState
        launchState.onCreate()
        isLaunchFinished = true
    }

    /**
     * Download and unzip progress events map to the stage classes shown; unknown events keep the
     * current state. Unlike the other transitions, previousState is not updated and onCreate is
     * not called.
     */
    override fun transitionByEvent(event: String) {
        FLog.d(TAG, "transitionState event=$event")
        // For example, "unzip_applet_start" builds a new `LoadStage`, while an unrecognised event
        // such as "foo" returns the current object itself.
        val nextState = when (event) {
            "get_applet_info_start" -> ReadyStage(host)
            "get_framework_info_start" -> ShowStage(host)
            "download_framework_start" -> ConfigStage(host)
            "unzip_framework_start" -> DestroyStage(host)
            "download_applet_start" -> InitStage(host)
            "unzip_applet_start" -> LoadStage(host)
            "download_sub_package_start" -> RenderStage(host)
            "unzip_sub_package_start" -> ExitStage(host)
            else -> currentState
        }
        // The `else` branch returns the same object, so an unknown event stops here and nothing is
        // logged. A known event builds a fresh instance, which passes this check unless its class
        // defines `equals` differently.
        if (currentState != nextState) {
            logAppletStatus(host.appId, currentState, nextState)
            currentState = nextState
        }
    }

    companion object {
        private const val TAG = "FinAppletStateManager"
    }
}
