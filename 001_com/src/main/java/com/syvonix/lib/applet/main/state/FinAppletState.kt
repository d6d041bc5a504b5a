/*
 * Gives each launch state a fixed text label for logs and status output by testing its runtime
 * type. `FinAppletState` only requires a `name`, and `nameOf` is the shared lookup from a state
 * object to its label. The labels do not follow the class names. For example, `HotStartStep` maps
 * to "FinAppletPageLoadState" and `ReadyStage` maps to "FinAppletGetAppletInfoState", so any log
 * reader must go by this table.
 */
package com.syvonix.lib.applet.main.state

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
import com.syvonix.lib.applet.main.startup.HotStartStep
import com.syvonix.lib.applet.main.startup.ServiceLoadStep
import com.syvonix.lib.applet.main.startup.ServiceStartStage
import com.syvonix.lib.applet.main.startup.ColdStartStep
import com.syvonix.lib.applet.main.startup2.ColdStartController
import com.syvonix.lib.applet.main.startup2.HotLaunchStage

/**
 * Every state the manager swaps in implements this, so `currentState` and `previousState` can hold
 * any of them.
 */
interface FinAppletState {

    /**
     * The manager's `currentState` setter and init block log this value on every assignment.
     */
    val name: String

    companion object StateNames {

        /**
         * Returns the label for a known state type and throws for any other type. Adding a new
         * state class therefore needs a new branch here.
         */
        fun nameOf(state: FinAppletState): String {
            // `when` takes the first matching `is` check. If one listed type ever extends another,
            // the subtype must come before it or it will get the parent's label. A type that
            // matches nothing reaches `else` and throws `ClassCastException` naming the concrete
            // class.
            return when (state) {
                is FailureState -> "FinAppletFailureState"

                is PageNotFoundState -> "FinAppletPageFailureState"

                is ColdStartController -> "FinAppletColdStartState"

                is HotLaunchStage -> "FinAppletHotStartState"

                is ServiceLoadStep -> "FinAppletServiceLoadState"

                is ServiceStartStage -> "FinAppletServiceReadyState"

                is AppInitStep -> "FinAppletServiceStartState"

                is HotStartStep -> "FinAppletPageLoadState"

                is ColdStartStep -> "FinGameServiceLoadState"

                is ServiceStage -> "FinAppletIdleState"

                is AppLaunchState -> "FinAppletSuccessState"

                is AppletUpdater -> "FinAppletCheckUpdateState"

                is RemoteAppletLoader -> "FinAppletCryptDownloadState"

                is CachedAppletLoader -> "FinAppletDirectDownloadState"

                is NormalDownloadState -> "FinAppletNormalDownloadState"

                is AppletInfoStep -> "FinAppletHasCacheLaunchState"

                is ReadyStage -> "FinAppletGetAppletInfoState"

                is ShowStage -> "FinAppletGetFrameworkInfoState"

                is ConfigStage -> "FinAppletDownloadFrameworkState"

                is DestroyStage -> "FinAppletUnzipFrameworkState"

                is InitStage -> "FinAppletDownloadAppletState"

                is LoadStage -> "FinAppletUnzipAppletState"

                is RenderStage -> "FinAppletDownloadPackageState"

                is ExitStage -> "FinAppletUnzipPackageState"

                else -> throw ClassCastException("请补全 when (state) 条件判断，state is ${state.javaClass.name}")
            }
        }

    }

}
