package com.nearme.instant.platform.impl.interceptor

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.common.util.MinorModeChecker
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.config.ConfigManager
import com.nearme.instant.platform.dispatch.activity.MinorModeDispatcherActivity
import org.brivirel.launch.ClientInterceptorManager
import org.brivirel.launch.LaunchUtils

// 未成年模式拦截器
class MinorModeInterceptor : ClientInterceptorManager.Interceptor2 {
    companion object {
        private const val TAG = "MinorModeInterceptor"
        private const val KEY_LAUNCH_INTENT = "__launchIntent"
        private const val MINOR_MODE_AGE_RANGE = "minorModeAgeRange"
    }

    override fun onInterceptor(context: Context?, intent: Intent?, client: LaunchUtils.LaunchCallback?, pkg: String?): Int {
        // Missing parameters let the launch through instead of blocking it.
        if (context == null || intent == null || client == null ) {
            LogUtility.w(TAG, "params invalid")
            return 0
        }
        var isWhitelist = false
        val minorModeWhitelist = ConfigManager.getInstance().getMinorModeWhitelist()
        // Matching is exact per entry; an empty whitelist splits into one empty entry, which
        // matches only an empty pkg.
        val minorModeWhitelistArr =
            minorModeWhitelist.split(",".toRegex()).toTypedArray()
        for (pkgEach in minorModeWhitelistArr) {
            if (pkgEach == pkg) {
                isWhitelist = true
                break
            }
        }
        if (isWhitelist) {
            return 0
        }
        //获取url
        val uri: Uri? = intent.data

        if (MinorModeChecker.isEnabled(context) && uri != null
            && !uri.toString().startsWith("applet://hap")) {
            val isMinorMode = MinorModeChecker.isEnabled(context)
            val dispatch = Intent(context, MinorModeDispatcherActivity::class.java)

            // The extra holds the string form of a second isEnabled call and is set before the
            // intent is wrapped under KEY_LAUNCH_INTENT.
            intent.putExtra(MINOR_MODE_AGE_RANGE, isMinorMode.toString())
            dispatch.putExtra(KEY_LAUNCH_INTENT, intent)
            // Needed because context may not be an Activity.
            dispatch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(dispatch)
            return 2
        }
        return 0
    }
}
