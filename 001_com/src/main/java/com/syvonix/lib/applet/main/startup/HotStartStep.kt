/*
 * Finishes launch once the applet is loaded. onCreate hides the loading and failure layouts unless
 * a loading callback shows its own content, then branches on isHotStart. When isHotStart is false,
 * it reports appLaunch to the host, stores a copy of the start params in finContext, passes the
 * launch JSON to onServiceReadyDone and tells the host the applet is active. When it is true,
 * reLaunchMode decides whether to reload. A reload stores the params, reports reLaunch and sends
 * any non-empty launch JSON over the JS bridge. Either way it then reports hot_start success or a
 * page failure. finContext.startParams holds the last launch's params, and ONLY_PARAMS_DIFF
 * compares against them.
 */
package com.syvonix.lib.applet.main.startup

import android.view.View
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isEmptyJsonElement
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.json.JSONObject
import java.util.Objects

/**
 * 加载后，处理热启动逻辑
 */
class HotStartStep(host: Host, private val isHotStart: Boolean) : RouteStage(host) {

    private fun runHotStartFlow() {
        val callback = FinAppProcessClient.appletLoadingCallback
        // Both layouts are hidden when there is no callback, or when the callback does not show
        // custom content for this applet.
        if (callback == null || !callback.shouldShowCustomContent(finAppInfo)) {
            hideLoadingLayout()
            hideFailureLayout()
        }

        if (isHotStart) {
            notifyServiceReady()
        } else {
            launchAppPage()

            // 通知 Host 后台激活完成
            host.invokeHost("onActive") {
                it.onActive(finAppInfo.appId)
            }
        }
    }

    private fun launchAppPage() {
        val startParams = finAppInfo.startParams
        val launchJson: JsonElement?
        if (startParams == null) {
            finContext.startParams = null
            // With no start params, the host gets appLaunch with the root path, and
            // onServiceReadyDone receives null instead of JSON.
            callHostEvent("appLaunch", appConfig.rootPath)
            launchJson = null
        } else {
            // The stored value is made by deepCopy rather than by keeping the same object.
            // shouldRelaunch later compares finAppInfo.startParams against it.
            finContext.startParams = startParams.deepCopy()
            launchJson = buildLaunchJson(false)
        }

        appletContext.onServiceReadyDone(launchJson?.toString(), false)
    }

    private fun notifyServiceReady() {
        // The reload steps are kept in a lambda because two branches below use them. Every reload
        // ends with notifyHotStart.
        val reload = {
            finContext.startParams = finAppInfo.startParams?.deepCopy()
            val launchJson = buildLaunchJson(true)
            if (launchJson.entrySet().isNotEmpty()) {
                // Sent only when the JSON has entries. With no page URL, launch params or referrer
                // info, buildLaunchJson returns an empty object, because the root path is never
                // added as "path".
                appletContext.sendToServiceJSBridge("onServiceReadyDone", launchJson.toString(), 0)
            }
            notifyHotStart(null)
        }
        val pageManager = host.pageManager()
        // If there is no page manager or no current page, nothing is showing yet, so the applet is
        // always reloaded.
        if (pageManager?.currentPage() == null) {
            // 尚无页面时直接重新加载
            reload()
        } else if (shouldRelaunch()) {
            // 需要重启时走重启流程
            reload()
        } else {
            // 不需要刷新小程序的情况
            notifyHotStart(null)
        }
    }

    private fun shouldRelaunch(): Boolean {
        // valueOf needs reLaunchMode to match a constant name exactly. Any other string throws
        // IllegalArgumentException, which this method does not catch.
        return when (IFinAppletRequest.ReLaunchMode.valueOf(finAppInfo.reLaunchMode)) {
            IFinAppletRequest.ReLaunchMode.ALWAYS -> {
                true
            }
            IFinAppletRequest.ReLaunchMode.PARAMS_EXIST -> {
                finAppInfo.startParams?.run {
                    // Relaunches when any launch field is set. For example, pageURL "pages/a" with
                    // no other fields gives true. Null start params give false.
                    !pageURL.isNullOrBlank() || !launchParams.isNullOrBlank() || !isEmptyJsonElement(referrerInfo)
                } ?: false
            }
            IFinAppletRequest.ReLaunchMode.ONLY_PARAMS_DIFF -> {
                val log = finAppInfo.startParams
                log?.run {
                    // With no launch fields set there is no relaunch. Otherwise it relaunches when
                    // no params were stored, or when any field differs. For example, a stored
                    // pageURL "pages/a" and a new "pages/b" give true. Objects.equals lets the
                    // referrer info be null on either side.
                    if (pageURL.isNullOrBlank() && launchParams.isNullOrBlank() && isEmptyJsonElement(referrerInfo)) {
                        false
                    } else {
                        val startParams = finContext.startParams
                        startParams == null
                                || pageURL != startParams.pageURL
                                || launchParams != startParams.launchParams
                                || !Objects.equals(referrerInfo, startParams.referrerInfo)

                    }
                } ?: false
            }
            IFinAppletRequest.ReLaunchMode.NEVER -> {
                false
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        runHotStartFlow()
    }

    private fun buildLaunchJson(reLaunch: Boolean): JsonObject {
        val startParams = finAppInfo.startParams
        val pageUrl = startParams?.pageURL
        val pageJson = JsonObject()
        // A blank URL falls back to the root path. In that case no "path" entry is added and
        // showBackToHomePage is left unchanged.
        val pagePath: String = if (pageUrl.isNullOrBlank()) {
            appConfig.rootPath
        } else {
            // For example, "/pages/a" becomes "pages/a.html", and "path" is set to "pages/a".
            if (pageUrl.startsWith("/")) {
                pageUrl.substring(1)
            } else {
                pageUrl
            }.let {
                if (it.endsWith(".html")) {
                    it
                } else {
                    "$it.html"
                }
            }.also {
                pageJson.addProperty("path", it.removeSuffix(".html"))
                // 只有打开的页面不是首页时才显示
                appConfig.showBackToHomePage = appConfig.isRootPath(it).not()
            }
        }

        val launchParams = startParams?.launchParams
        // The suffix depends on null only. With launchParams "x=1" the path is "pages/a.html?x=1".
        // An empty string still adds a bare "?", although the query is not built below.
        val launchParamsSub = if (launchParams == null) "" else "?$launchParams"
        val firstPagePath = pagePath + launchParamsSub
        if (reLaunch) {
            callHostEvent("reLaunch", firstPagePath)
        } else {
            callHostEvent("appLaunch", firstPagePath)
        }

        if (!launchParams.isNullOrBlank()) {
            val params = launchParams.split("&").toTypedArray()
            val query = JsonObject()
            for (p in params) {
                val index = p.indexOf("=")
                // A pair with no "=", or with an empty key, is skipped. Only the first two parts
                // of the split are used, so "a=1&b&c=2" gives the query {a:1, c:2}.
                if (index > 0) {
                    val keyValue = p.split("=")
                    query.addProperty(keyValue[0], keyValue[1])
                }
            }
            pageJson.add("query", query)
        }
        startParams?.referrerInfo?.let {
            pageJson.add("referrerInfo", it)
        }
        return pageJson
    }

    private fun hideLoadingLayout() {
        loadingPage?.loadingLayout?.setVisibility(View.GONE)
    }

    private fun hideFailureLayout() {
        loadingPage?.failureLayout?.setVisibility(View.GONE)
    }

    private fun callHostEvent(event: String, launchPath: String) {
        // The event name becomes a host API call whose argument is JSON of the form {"url":
        // launchPath}.
        host.invokeApi(event, JSONObject().put("url", launchPath).toString(), true, null)
    }

    private fun notifyHotStart(extraData: String?) {
        // Loading is turned off before success or failure is reported.
        host.pageManager()?.setLoading(false)
        val pageCore = host.pageManager()?.currentPage()?.pageCore
        val error = pageCore?.error
        // If the current page's core holds an error, the page failure is reported and the host is
        // marked as having a failed callback. Otherwise hot_start is reported with the page id,
        // which is null when there is no page. Callers here always pass null extraData, so it
        // becomes an empty string.
        if (error == null) {
            eventQueueManager.onLaunchSuccess(
                "hot_start",
                extraData ?: "",
                pageCore?.pageId
            )
        } else {
            eventQueueManager.startPageFailure(pageCore, error)
            host.setCallbackFailed(true)
        }
    }
}
