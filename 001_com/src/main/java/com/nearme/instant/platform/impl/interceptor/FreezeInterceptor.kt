/*
 * Decides whether a quick-app launch is held back while the platform is frozen. It returns 0 when
 * it takes no action, 1 after closing the launch through ExitActivity or a snackbar, and 2 after
 * handing the launch to FreezeAlertActivity. onInterceptor checks in a fixed order: the FlagHelper
 * gate, then pass-through cases (empty pkg, null or on-stack intent, one-task game launches), then
 * a per-caller game block, and last the URL and browser checks, which run only while
 * QuickAppServiceState is running.
 */
package com.nearme.instant.platform.impl.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.core.FlagHelper
import app.core.GameUserManager
import app.core.QuickAppServiceState
import app.core.StatisticsEvents
import app.core.UrlMatcher
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.dispatch.activity.ExitActivity
import org.brivirel.dispatch.activity.FreezeAlertActivity
import org.brivirel.launch.ClientInterceptorManager
import org.brivirel.launch.LaunchUtils

class FreezeInterceptor : ClientInterceptorManager.Interceptor2 {
    companion object {
        val TAG = "FreezeInterceptor"
    }

    // 游戏在一个task中启动时，则跳转游戏不会拦截
    fun isGameLaunchInOneTask(reqUri: String?, intent: Intent?): Boolean {
        if(reqUri!=null&&reqUri.startsWith("hap://game"))
        {
            try {
                val uri = Uri.parse(reqUri)
                //小游戏在一个 task栈启动
                val in_one_task = uri.getQueryParameter("in_one_task")
                if ("1" == in_one_task) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (intent != null && intent.extras != null && intent.extras!!.getBundle("extend_params") != null) {
                val parms =intent.extras!!.getBundle("extend_params")
                val in_one_task = parms?.getString("in_one_task","")
                if ("1" == in_one_task) {
                    return true
                }
            }
        }
        return false;
    }
    override fun onInterceptor(context: Context?, intent: Intent?, client: LaunchUtils.LaunchCallback?, pkg: String?): Int {
        LogUtility.w(TAG,"Freeze $pkg onInterceptor")
        // This gate comes before every other check, so when it fails even an empty pkg or on-stack
        // launch is closed with 1.
        if (!FlagHelper.isAllowed(false)) {
            LogUtility.w("StatisticsExt","not allow")
            ExitActivity.exit(context)
            return 1
        }
        if (TextUtils.isEmpty(pkg)) {
            return 0
        }

        if(intent==null || "onstack" == intent.getStringExtra("EXTRA_LAUNCH_TYPE")) {
            return 0
        }

        if(intent!=null && isGameLaunchInOneTask(intent.dataString,intent))
            return 0

        val launchType = intent!!.getStringExtra("EXTRA_LAUNCH_TYPE")
        val callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG") ?: ""
        val matchUrl = UrlMatcher.isGameUri((intent.dataString ?: ""))
        // Needs the service stopped, a caller other than this app, a caller GameBlockEntry marks
        // forbidden, and a game URL; a missing caller counts as an empty string.
        if(!QuickAppServiceState.isRunning()
            &&!TextUtils.equals(callingPkg, context?.packageName)
            && GameUserManager.GameBlockEntry.getInstance().isForbidden(callingPkg)
            && matchUrl) //禁止启动游戏
        {
            LogUtility.w(TAG, "user forbidden, block launch, pkg: $pkg")
            FreezeAlertActivity.showSnackbar(context!!, true)
            StatisticsEvents.reportLaunchWithContext(context, intent, pkg, "8002", "freeze_interceptor_game", 7, "Freeze $pkg when launch from TYPE_URL,exit")
            return 1
        }
        // So every branch below runs only while the service is running.
        if (!QuickAppServiceState.isRunning()) {
            return 0
        }

        // Launch type url exits whatever the caller; otherwise a caller from the listed browser
        // packages exits unless pkg is the one excluded package. Example: type "app", caller
        // com.android.browser, pkg "x" gives exit and 1, while another caller reaches the alert.
        if (TextUtils.equals(launchType, "url")) {
            LogUtility.w(TAG, "Freeze $pkg when launch from TYPE_URL,exit")

            StatisticsEvents.reportLaunchWithContext(context, intent, pkg, "8002", "freeze_interceptor_url", 7, "Freeze $pkg when launch from TYPE_URL,exit")

            ExitActivity.exit(context)
            return 1
        } else if (listOf("com.heytap.browser",
                         "com.coloros.browser",
                         "com.android.browser",
                         "com.oppo.instant.local.service").contains(callingPkg)
        && (!listOf("com.nearme.quickapp.center").contains(pkg)))  {
            LogUtility.w(TAG, "Freeze $pkg from browser,exit")
            StatisticsEvents.reportLaunchWithContext(context, intent, pkg, "8002", "freeze_interceptor_browser", 7, "Freeze $pkg from browser,exit")
            ExitActivity.exit(context)
            return 1
        }

        LogUtility.w(TAG, "Freeze $pkg Activity")
        // The alert receives pkg, caller and the original intent.
        FreezeAlertActivity.startFreezeAlert(context, pkg, callingPkg, intent)
        return 2
    }
}
