package com.nearme.instant.platform.impl.redirect

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.core.common.FallbackRedirect
import app.core.LaunchBridge
import app.core.common.RedirectRecorder
import app.core.common.UrlRedirectTask
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.executors.Executors
import org.brivirel.launch.RuntimeLauncher
import org.brivirel.launch.ClientInterceptorManager
import org.brivirel.launch.LaunchUtils

// 配置中的包在这里统一重定向
class HapUrlRedirectInterceptor : ClientInterceptorManager.Interceptor2 {

    companion object {
        val TAG = "HapUrlRedirectInterceptor"
        val REDIRECT = "HapUrlRedirectInterceptor"
    }

    override fun onInterceptor(context: Context?, intent: Intent?, client: LaunchUtils.LaunchCallback?, pkg: String?): Int {
        LogUtility.w(TAG,"onInterceptor:$pkg")
        val config = MMKVUtil.getInstance().hapUrlRedirectPkgList
        if(!TextUtils.isEmpty(pkg) && pkg != null && config.contains(pkg) ) {
            // An intent already marked REDIRECT came from the block below, so it passes with 0.
            if (intent != null && intent.getBooleanExtra(REDIRECT,false)) {
                return 0
            } else
            {
                // UrlRedirectTask runs on the io executor while 3 is returned at once; the intent
                // is marked and re-dispatched even when no new URL came back, keeping its original
                // data.
                Executors.io().execute {
                    LogUtility.w(TAG, "HapUrlRedirect:$pkg")
                    val uri = intent?.data
                    val originUrl = uri.toString()
                    val redURL = UrlRedirectTask(originUrl).onTask()
                    intent?.putExtra(REDIRECT, true)
                    if (!TextUtils.isEmpty(redURL)) {
                        intent?.setData(Uri.parse(redURL))
                        RedirectRecorder.getInstance().record(pkg, originUrl, redURL)
                    }
                    RuntimeLauncher.dispatch(context, intent, true)
                }
                return 3
            }
        }
        // A null data URI becomes the text "null" and falls through to the fallback.
        if(!TextUtils.isEmpty(pkg) && intent!!.data.toString().startsWith("oaps://instant/app/"))
        {
            // Example: pkg "foo.minigame " matches after trim, so its URI is rebuilt and
            // re-dispatched with 2.
            if (pkg != null && pkg.trim().endsWith(".nearme.gamecenter") || pkg != null && pkg.trim().endsWith(".minigame"))
            {
                intent.data = LaunchBridge.buildUri(intent.dataString, pkg)
                RuntimeLauncher.dispatch(context, intent, true)
                return 2
            }
        }

        return FallbackRedirect.handleFallback(intent,pkg,context)
    }
}
