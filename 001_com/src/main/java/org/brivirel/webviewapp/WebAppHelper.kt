/*
 * Implements BundleData by forwarding activity lifecycle, input, result and permission callbacks
 * to a WebAppActivityManager that is created lazily. The manager exists only between onCreate,
 * which needs a held activity, and onDestroy, which clears it. Outside that window the forwarded
 * calls do nothing: getRunningPackage gives "", onKeyUp gives false and onPackageReady gives
 * NOT_WEBAPP. onPackageReady decides whether a requested package is a web app, records launch or
 * failure statistics, and may relaunch the activity after a theme change. Building the helper
 * registers the "webmap" and "webview" providers with the default ProviderManager.
 */
package org.brivirel.webviewapp

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate

import app.core.BundleData
import app.core.CanvasVideoFeature
import app.core.DarkModeUtil
import app.core.WebMapProvider

import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.webview.PackageReadyStatus

import java.util.HashMap

import org.brivirel.bridge.HybridRequest
import org.brivirel.bridge.HybridView
import org.brivirel.render.RootView
import org.brivirel.runtime.ConfigurationManager
import org.brivirel.runtime.FoldScreenManager
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.RuntimeStatisticsManager
import org.brivirel.webviewapp.app.WebAppActivityManager

/**
 * 统一管理WebAppActivityManager的方法调用
 * 将BundleData的调用下沉到WebAppActivityManager
 */
@Keep
class WebAppHelper : BundleData {
    /**
     * Every delegating method checks this field for null first, so calls made before onCreate or
     * after onDestroy have no effect.
     */
    var mWebAppActivityManager: WebAppActivityManager? = null
    var activity: Activity? = null
    var pkg: String? = null

    constructor(activity: Activity, pkg: String?) {
        this.pkg = pkg
        this.activity = activity
        ProviderManager.getDefault().addProvider("webmap", WebMapProvider())
        ProviderManager.getDefault().addProvider("webview", CanvasVideoFeature())
    }

    private fun initWebAppManager(activity: Activity, pkg: String?, bundle: Bundle?) {
        if (mWebAppActivityManager == null) {
            ProviderManager.getDefault().addProvider("webmap", WebMapProvider())
            ProviderManager.getDefault().addProvider("webview", CanvasVideoFeature())
            Log.i(TAG, "initWebAppManager Activity: " + activity.hashCode())
            mWebAppActivityManager = WebAppActivityManager(activity, pkg)
            // This re-enters onCreate and then initWebAppManager. The field was assigned on the
            // line above, so the null guard fails and the recursion stops after one level.
            onCreate(bundle)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?) {
        mWebAppActivityManager?.dispatchTouchEvent(ev)
    }

    override fun getRunningPackage(): String? {
        // The Elvis operator turns both a missing manager and a null package from the manager into
        // an empty string.
        return mWebAppActivityManager?.runningPackage?:""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mWebAppActivityManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The new configuration goes to the manager first, then FoldScreenManager checks for a fold
     * change. The boolean passed says whether this helper's pkg is a web view package.
     */
    override fun onConfigurationChanged(newConfig: Configuration?, view: HybridView?) {
        mWebAppActivityManager?.let {
            it.onConfigurationChanged(newConfig)
            if (it.isWebView(pkg)) {
                FoldScreenManager.getInstance().judgeFoldScreenChange(activity, view, true)
            } else {
                FoldScreenManager.getInstance().judgeFoldScreenChange(activity, view, false)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Without an activity no manager is created, and the helper stays inert.
        activity?.let { initWebAppManager(it, pkg, bundle) }
    }

    override fun onDestroy() {
        // Clearing the field after teardown lets a later onCreate build a fresh manager.
        mWebAppActivityManager?.let {
            it.onDestroy()
            mWebAppActivityManager = null
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mWebAppActivityManager != null) {
            Log.i(TAG, "BACK wbapp onKeyUp")
            // Gives false when the manager returns null, so the result is never null.
            mWebAppActivityManager?.onKeyUp(keyCode, event) ?: false
        } else {
            false
        }
    }

    override fun onLowMemory() {
        mWebAppActivityManager?.let {
            it.onLowMemory()
            Log.i(TAG, "onLowMemory")
        }
    }

    override fun onNewIntent(intent: Intent) {
        mWebAppActivityManager?.onNewIntent(intent)
    }

    /**
     * There are four outcomes. FAILED means there is no app info. RESTART means the activity was
     * relaunched for a theme change. WEB_PACKAGE_READY means the request was forwarded. NOT_WEBAPP
     * covers a non-web package or a missing manager.
     */
    override fun onPackageReady(request: HybridRequest.HapRequest): PackageReadyStatus {
        var result = PackageReadyStatus.NOT_WEBAPP
        mWebAppActivityManager?.let {
            val hybridPackage = request.getPackage()

            //appInfo为null 记录失败并返回失败结果状态
            val appInfo = it.getAppInfo(hybridPackage)
            if(appInfo == null){
                val statisticsExtra = HashMap<String, String>()
                statisticsExtra["type"] = "webInfo_null6"
                RuntimeStatisticsManager.getDefault().recordFailView(request.getPackage(), "6000",
                        activity?.intent, statisticsExtra)
                // let is inline, so this return leaves onPackageReady itself, not just the lambda.
                return PackageReadyStatus.FAILED
            }

            // Only web view packages get the start time, theme handling, statistics and forwarding
            // below.
            if (it.isWebView(hybridPackage)) {
                RootView.setRpkStartTime(System.currentTimeMillis())
                val oldNightMode = 0
                // The night-mode and configuration checks run only on Android 10 (API 29) and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val isConfigurationChanged = DarkModeUtil.isConfigChanged(oldNightMode)
                    val isNightModeChanged = DarkModeUtil.isNightModeChanged(oldNightMode)
                    if (isNightModeChanged) {
                        AppCompatDelegate.setDefaultNightMode(DarkModeUtil.getNightMode(oldNightMode))
                    }
                    // When both night mode and configuration changed, the activity restarts itself
                    // with the same intent plus a THEME_MODE extra and no transition animation.
                    // RESTART is returned before the request reaches the manager.
                    if (isNightModeChanged && isConfigurationChanged) {
                        LogUtility.w(TAG, " restartActivity: " + hybridPackage)
                        activity?.getIntent()?.putExtra("THEME_MODE", oldNightMode)
                        activity?.startActivity(activity?.getIntent())
                        activity?.overridePendingTransition(0, 0)
                        return PackageReadyStatus.RESTART
                    } else if (isConfigurationChanged) {
                        ConfigurationManager.getInstance()
                            .updateContextConfiguration(activity, activity?.getResources()?.getConfiguration())
                    }
                }
                RuntimeStatisticsManager.getDefault().setAppType(request.getPackage(), "webapp")
                RuntimeStatisticsManager.getDefault().recordWebLaunch(request.getPackage(), activity?.intent)
                RuntimeStatisticsManager.getDefault()
                    .recordAppLaunch("1001", request, request.getPagePath(), request.getUri(), true)
                // The request is forwarded only after the launch statistics are recorded.
                it.onPackageReady(request)
                result = PackageReadyStatus.WEB_PACKAGE_READY
            } else {
                result = PackageReadyStatus.NOT_WEBAPP
            }
        }
        return result
    }

    override fun onPause() {
        mWebAppActivityManager?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>?,
        grantResults: IntArray?,
    ) {
        mWebAppActivityManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        mWebAppActivityManager?.onResume()
    }

    override fun onStart() {
        mWebAppActivityManager?.let {
            try {
                it.onStart()
            } catch (e: Exception) {
                LogUtility.e(TAG, "mWebAppActivityManager.onStart() error:", e)
            }
        }
    }

    override fun onStop() {
        mWebAppActivityManager?.onStop()
    }

    override fun reset(pkg: String) {
        mWebAppActivityManager?.reset(pkg)
    }

    companion object {
        const val TAG = "WebAppHelper"
    }
}
