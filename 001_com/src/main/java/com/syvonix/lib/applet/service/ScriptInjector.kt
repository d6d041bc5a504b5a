/*
 * Builds the global JavaScript values an applet runtime expects, either as one inline script
 * placed into service HTML or as globals set directly on a J2V8 runtime. Both paths share
 * buildLaunchOptions for the launch path and query, and read the same network-status and
 * canvas-support sources. Separate builders produce the user and account JSON and the short setup
 * script used for H5 pages.
 */
package com.syvonix.lib.applet.service

import android.content.Context
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.canvas.CanvasManager2
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.debug.AppletDebugChecker
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

object ScriptInjector {

    fun injectIntoHtml(
        context: Context,
        html: String,
        useNativeComponent: Boolean,
        tongcengSupport: String?,
        pageCountLimit: Int,
        enableDebug: Boolean,
        startParams: FinAppInfo.StartParams?,
        appConfig: AppConfig,
        menuButtonRect: JSONObject?,
        extUserInfo: JSONObject?,
        accountInfo: JSONObject?
    ): String {
        val script = StringBuilder("<script>")
            .append(buildWindowScript(
                context,
                useNativeComponent,
                tongcengSupport,
                pageCountLimit,
                enableDebug,
                startParams,
                appConfig,
                menuButtonRect,
                extUserInfo,
                accountInfo
            ))
            .append("</script>")
            .toString()

        // The script is inserted after every literal "<head>", matched case-sensitively; HTML
        // without that exact tag comes back unchanged, so nothing is injected.
        return html.replace("<head>", "<head>\n  $script", false)
    }

    private fun buildWindowScript(
        context: Context,
        useNativeComponent: Boolean,
        tongcengSupport: String?,
        pageCountLimit: Int,
        enableDebug: Boolean,
        startParams: FinAppInfo.StartParams?,
        appConfig: AppConfig,
        menuButtonRect: JSONObject?,
        extUserInfo: JSONObject?,
        accountInfo: JSONObject?
    ): String {
        val script = StringBuilder()

        if (useNativeComponent) {
            script.append("window.__fcjs_liveComponetUseNative = true; ")
        }
        // The value is written without quotes, so it must already be a valid JavaScript expression
        // such as true.
        if (tongcengSupport.isNullOrBlank().not()) {
            script.append("window.isSupportFinclipTongceng = ${tongcengSupport}; ")
        }
        // The weak-network info derived from the current network status is embedded through its
        // toString form.
        val ws = NetworkInfo2.getCurrentStatus(context).let {
            NetworkInfo2.getWeakNetworkInfo(it)
        }.toString()

        script.append("window.__fcjs_user_data_path ='finfile://usr'; ")
            .append("window.isSupportFinclipWebsocket='true'; ")
            .append("window.__enableDebug = $enableDebug; ")
            .append("window.__fcjs_environment = 'miniprogram'; ")
            .append("window._launchOption = ${buildLaunchOptions(startParams, appConfig)}; ")
            .append("window.__pageCountLimit = $pageCountLimit; ")
            .append("window.__networkStatus = $ws; ")
            .apply {
                // Canvas support is reported only when the context is a live home activity; other
                // contexts leave the global undefined. Here it is a quoted string, while
                // fillV8Globals sets a boolean.
                if (context is FinAppHomeActivity && !context.isDestroyed) {
                    append("window.isNewCanvasSupported = '${
                        CanvasManager2.getInstance(context).isEnabled
                    }';")
                }
            }
        // Each optional JSON object is embedded as a literal through its toString, and is skipped
        // entirely when null.
        menuButtonRect?.let {
            script.append("__fcjs_menuButtonBoundingClientRect = $it; ")
        }
        extUserInfo?.let {
            script.append("window.__ext_user_info = $it; ")
        }
        accountInfo?.let {
            script.append("window.__accountInfo = $it; ")
        }
        return script.toString().also {
            FLog.d("InjectJSToWindow", "script:$it")
        }
    }

    fun buildLaunchOptions(launchOptions: FinAppInfo.StartParams?, appConfig: AppConfig): String {
        val launchObj = JSONObject()
        // Without start params only the root path is used, so pages/index.html becomes
        // pages/index, with no query or referrer.
        if (launchOptions == null) {
            val path = appConfig.rootPath
            launchObj.put("path", path.removeSuffix(".html"))
        } else {
            // The root path is supplied to resolvePath as a lambda.
            val path = StringUtils2.resolvePath(launchOptions.pageURL) {
                appConfig.rootPath
            }
            launchObj.put("path", path.removeSuffix(".html"))

            val launchParams = launchOptions.launchParams
            if (!launchParams.isNullOrBlank()) {
                val queryParams = JSONObject()
                // Pairs are split on &, and only those with at least one character before = are
                // kept, so a=1&b&=2 yields {"a":"1"}. A repeated key keeps its last value because
                // put overwrites.
                launchParams.split("&").forEach {
                    if (it.indexOf("=") > 0) {
                        it.split("=").let { params ->
                            queryParams.put(params[0], params[1])
                        }
                    }
                }
                launchObj.put("query", queryParams)
            }

            launchOptions.referrerInfo?.let {
                launchObj.put("referrerInfo", it)
            }
        }

        return launchObj.toString()
    }

    fun buildH5Script(isExternal: Boolean, pageCountLimit: Int?): String {
        val script = StringBuilder().apply {
            // All statements share one string, so each javascript: prefix after the first is
            // parsed as a JavaScript label and does not stop execution.
            append("javascript:window.__fcjs_environment = 'miniprogram'; ")
            append("javascript:if(!window.FinChatJSBridge) { window.FinChatJSBridge = {subscribeHandler: function() {}}}; ")
            if (isExternal) {
                append("javascript:window.__fcjs_user_data_path = 'finfile://usr'; ")
                // A null limit is written as null.
                append("javascript:window.__pageCountLimit = $pageCountLimit; ")
            }
        }.toString()
        FLog.d(
            "InjectJSToWindow",
            "script(${if (isExternal) "external " else ""}h5):$script"
        )
        return script
    }

    fun buildUserInfo(host: Host): JSONObject {
        val userInfo = JSONObject()
        val userId = host.finAppConfig.userId
        val phone = host.finAppConfig.phone
        val apiServer = host.getServerConfig().getApiServer()
        val channel = host.finAppConfig.channel
        userInfo.put("apiServer", apiServer)
        userInfo.put("appId", host.appId)
        if (StringUtils2.isNotBlank(userId)) {
            userInfo.put("userId", userId)
        }
        if (StringUtils2.isNotBlank(phone)) {
            userInfo.put("phone", phone)
        }
        // When no channel is configured, the host activity's package name is used instead.
        if (StringUtils2.isNotBlank(channel)) {
            userInfo.put("channel", channel)
        } else {
            userInfo.put("channel", host.activity.packageName)
        }
        return userInfo
    }

    fun buildAccountInfo(finAppInfo: FinAppInfo): JSONObject {
        val accountInfo = JSONObject()
        accountInfo.put("appId", finAppInfo.appId)
        accountInfo.put("nickname", finAppInfo.appTitle)
        accountInfo.put("icon", finAppInfo.appAvatar)
        return accountInfo
    }

    /**
     * Sets the same globals as buildWindowScript directly on the V8 runtime, but works out the
     * debug flag itself and always adds user and account info. JSON values are added as strings,
     * not objects, so launch options reach V8 as text.
     */
    fun fillV8Globals(host: Host, v8: V8) {
        val activity = host.activity

        v8.add("__fcjs_user_data_path", "finfile://usr")
        v8.add("isSupportFinclipWebsocket", "true")
        v8.add("__pageCountLimit", host.finAppConfig.pageCountLimit)
        v8.add("__enableDebug", AppletDebugChecker.isDebugEnabled(activity, host.finAppConfig, host.finAppInfo))
        v8.add("_launchOption", buildLaunchOptions(host.getRuntimeContext().startParams, host.appConfig))

        val networkStatus = NetworkInfo2.getCurrentStatus(activity).let {
            return@let NetworkInfo2.getWeakNetworkInfo(it)
        }.toString()
        v8.add("__networkStatus", networkStatus)

        // Canvas support is skipped for a destroyed activity, as in the HTML path.
        if (!activity.isDestroyed) {
            v8.add("isNewCanvasSupported", CanvasManager2.getInstance(activity).isEnabled)
        }

        // The menu button rectangle is available only for an AppHost that has a loading view.
        if (host is AppHost) {
            host.loadingView?.getMenuButtonBoundingClientRect()?.let {
                v8.add("__fcjs_menuButtonBoundingClientRect", it.toString())
            }
        }
        v8.add("__ext_user_info", buildUserInfo(host).toString())
        v8.add("__accountInfo", buildAccountInfo(host.finAppInfo).toString())
    }
}
