package com.nearme.instant.finclip

import com.nearme.instant.game.dispatch.GameDispatchUtil
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.BaseLaunchClient
import app.core.BaseResponder
import app.core.PreloadCallbacks
import com.nearme.instant.common.utils.LogUtility

/**
 * 这个类, 用于支持小程序启动是展示广告
 */
class AppletAppResponder() : BaseResponder() {
    companion object {
        const val TAG = "AppletAppResponder"
    }

    override fun onReceive(
        context: Context?,
        reqUri: String?,
        deeplinkParams: Map<String, String>?,
        platformParams: Map<String, String>?,
        statParams: MutableMap<String, String>?,
        extendParams: MutableMap<String, String>?,
        callingPackage: String?,
        currentTime: Long,
        launchType: String?,
        callback: PreloadCallbacks.Callback2?
    ): Int {
        LogUtility.w(TAG, "onReceive:" + reqUri + ", calling=" + callingPackage + ", launchType=" + launchType)
        if (reqUri != null && context != null) {
            val uri = Uri.parse(reqUri) ?: return 0x01
            // A URI with no path segments has no applet id, so the base responder handles it.
            val url = uri.pathSegments.firstOrNull() ?: return super.onReceive(context, reqUri, deeplinkParams,
                platformParams, statParams, extendParams, callingPackage, currentTime, launchType, callback)
            // parseUri can throw URISyntaxException, which is not caught here.
            val intent = Intent.parseUri(reqUri, Intent.URI_INTENT_SCHEME)
            // Clearing component and selector makes resolution depend on the data and the package
            // set below, and removing the grant flags keeps URI permissions from being passed on.
            intent.component = null
            intent.selector = null
            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
            // platformParams must be non-null here, or the !! throws.
            GameDispatchUtil.handleStartParams(intent, currentTime, platformParams!!.get("EXTRA_SOURCE_TYPE"), statParams)
            if(BaseLaunchClient.initSplashAdParams(intent, url, "", reqUri)){
                LogUtility.w(TAG, "splash ok from sdk")
                // Restricts resolution to the platform package before the activity starts.
                intent.setPackage("com.nearme.instant.platform")
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                context.startActivity(intent)
                return 0x11
            }
            return super.onReceive(context, reqUri, deeplinkParams, platformParams, statParams, extendParams,
                callingPackage, currentTime, launchType, callback)
        }
        return 0x01
    }


    override fun match(url: String?, platformParams: Map<String, String>?): Boolean {
        return url != null && url.startsWith("hap://applet/")
    }
}
