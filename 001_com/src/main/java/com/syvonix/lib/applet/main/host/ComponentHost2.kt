/*
 * Hosts an applet inside a container view of a FragmentActivity, built on Host. Apart from the
 * reuse path in startNewApplet, starting a new applet or restarting this one never rebuilds views
 * in place. Instead it detaches this host's view and LifecycleFragment, asks ComponentHostManager
 * for a fresh ComponentHost2, adds that host's view to the same container and calls start(). The
 * original config and app-info JSON strings are kept so a restart can parse them again. onDestroy
 * drops this appId's entry from the manager.
 */
package com.syvonix.lib.applet.main.host

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.lifecycle.LifecycleFragment
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.component.ComponentCallback

class ComponentHost2(
        activity: FragmentActivity,
        finAppInfo: FinAppInfo,
        isPersistent: Boolean,
        isPreload: Boolean,
        pageList: List<String>?,
        error: Error?,
        private val originalFinAppConfig: String,
        private val originalFinAppInfo: String,
        val callback: ComponentCallback
) : Host(activity, finAppInfo, isPersistent, isPreload, pageList, error) {

    companion object

    /**
     * Reuses the current host when its applet is not running yet and the loader takes the new app
     * info (then it launches again with it, as AppHost does on a new intent); otherwise swaps in a
     * new host view.
     */
    fun startNewApplet(
        activity: FragmentActivity, finAppInfo: FinAppInfo, isPersistent: Boolean, isPreload: Boolean, pageList: List<String>?, error: Error?,
        originalFinAppConfig: String, originalFinAppInfo: String, callback: ComponentCallback
    ) {
        FLog.d("ComponentHost", "onNewStart")

        // Reuse is tried only while the applet is not running. The reused flag records the
        // outcome, and when it is true the state manager is told the app info changed and no view
        // is swapped.
        if (!getAppletHost().isRunning) {
            setReused(getAppletHost().reuse(finAppInfo))
            if (isReused()) {
                getAppletHost().finAppletStateManager.onAppInfoUpdated()
                return
            }
        }

        // The host view must currently sit inside a ViewGroup, or the cast throws. The container
        // is captured before removal because the view has no parent afterwards.
        val container = getHostView().parent as ViewGroup
        removeHostView(container)
        attachHostView(container, activity, finAppInfo, isPersistent, isPreload, pageList, error, originalFinAppConfig, originalFinAppInfo, callback)
    }

    override fun restartApplet(appId: String?, startPage: String?, query: String?) {
        FLog.d("ComponentHost", "restartApplet pagePath:$startPage query:$query")
        // Rebuilds the app info from the JSON kept at construction plus the new page and query. A
        // null result leaves the current host untouched.
        val finAppInfo = resolveAppInfo(originalFinAppInfo, startPage, query)
        if (finAppInfo == null) return
        // A config string that fails to parse is printed and the restart is abandoned before any
        // view is removed.
        val finAppConfig = try {
            getGSon().fromJson(originalFinAppConfig, FinAppConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val container = getHostView().parent as ViewGroup
        removeHostView(container)
        // Runs after the old view is gone and before attachHostView, so the environment is set by
        // the time the new host's start() is called.
        FinAppEnv.setup(finAppConfig, isPersistent)
        attachHostView(container, activity, finAppInfo, isPersistent, preload, pageList, error, originalFinAppConfig, originalFinAppInfo, callback)
    }

    override fun onDestroy() {
        // Resources are released only when the activity itself is finishing. The manager entry for
        // this appId is removed in every case, after super.onDestroy().
        if (ActivityUtils.isActivityFinishing(activity)) {
            releaseResources()
        }
        super.onDestroy()
        ComponentHostManager.removeComponentHost(appId)
    }

    private fun attachHostView(container: ViewGroup,
                               activity: FragmentActivity,
                               finAppInfo: FinAppInfo,
                               isPersistent: Boolean,
                               isPreload: Boolean,
                               pageList: List<String>?,
                               error: Error?,
                               originalFinAppConfig: String,
                               originalFinAppInfo: String,
                               callback: ComponentCallback) {
        // Creating through the manager registers the new host under its appId, replacing any
        // earlier entry for that appId. Its view is added before start() is called.
        val componentHost = ComponentHostManager.createComponentHost(activity, finAppInfo, isPersistent, isPreload, pageList, error, originalFinAppConfig, originalFinAppInfo, callback)
        container.addView(componentHost.getHostView())
        componentHost.start()
    }

    /**
     * Detaches this host in two steps: first the LifecycleFragment tagged
     * "lifecycle_host_fragment_tag", then the host view. With no container argument, the view's
     * current parent is used and must be a ViewGroup.
     */
    fun removeHostView(container: ViewGroup? = null) {
        val fm = activity.supportFragmentManager
        // The as? cast gives null when no fragment has that tag or the fragment is not a
        // LifecycleFragment, and then only the view is removed.
        val fragment = fm.findFragmentByTag("lifecycle_host_fragment_tag") as? LifecycleFragment
        if (fragment != null) {
            //commitNow 同步执行移除，commit 会延后到 MainLooper 中执行
            fm.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
        (container ?: getHostView().parent as ViewGroup).removeView(getHostView())
    }

}
