/*
 * Answers page interaction events from the bridge. Every asynchronous event is passed to the JS
 * event listener with its parameters as a JSON string. The one synchronous event,
 * getWebViewUrlSync, is answered here by reading the current page's web-view URL on the main
 * thread. Which event names are listed depends on whether the host is a component.
 */
package com.syvonix.lib.applet.api.interaction

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.jsbridge.JsEventListener
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.utils.MainThreadHandler
import java.util.concurrent.CountDownLatch
import org.json.JSONObject

class PageApi(private val host: Host, private val jsEventListener: JsEventListener) :
    SyncApi(host.activity) {

    /**
     * Forwards every callback-style event unchanged, so the listener alone produces the reply.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        jsEventListener.invokeHostApi(event, param.toString(), callback)
    }

    private fun getWebViewUrl(event: String): String {
        // Written inside the posted block and read only after the latch opens, so the await makes
        // the write visible before the return.
        var value = ""
        val latch = CountDownLatch(1)
        // The page is read on the main thread; the caller waits for the result.
        MainThreadHandler.getInstance().post {
            // Each of the three branches counts the latch down exactly once, which releases the
            // waiting caller whatever the outcome.
            val pageView = host.currentPage()
            if (pageView == null) {
                value = getFailureRes(event, "page error")
                latch.countDown()
                return@post
            }
            val pageCore = pageView.pageCore
            // A page whose HTML web layout is hidden fails as "not web-view page", whatever URL it
            // holds.
            if (!pageCore.isHtmlWebLayoutVisible()) {
                value = getFailureRes(event, "not web-view page")
                latch.countDown()
                return@post
            }
            // A null URL still counts as success, reported with an empty "data" string.
            val url = pageCore.htmlWebViewUrl ?: ""
            value = getSuccessRes(event).put("data", url).toString()
            latch.countDown()
        }
        try {
            latch.await()
        } catch (e: Throwable) {
            // An interrupted wait returns a failure with the exception message, and any later
            // result from the main thread is dropped.
            value = getFailureRes(event, e.localizedMessage)
        }
        return value
    }

    /**
     * Only getWebViewUrlSync gets a synchronous answer; any other event yields null.
     */
    override fun invoke(event: String, param: JSONObject): String? {
        return when (event) {
            "getWebViewUrlSync" -> getWebViewUrl(event)
            else -> null
        }
    }

    override fun apis(): Array<String> {
        // Component hosts list the same events minus switchTab, navigateTo, redirectTo, reLaunch
        // and navigateBack.
        return if (host.isComponent) {
            arrayOf(
                "showToast",
                "hideToast",
                "showLoading",
                "hideLoading",
                "setNavigationBarTitle",
                "setNavigationBarColor",
                "showNavigationBarLoading",
                "hideNavigationBarLoading",
                "startPullDownRefresh",
                "stopPullDownRefresh",
                "setBackgroundTextStyle",
                "setBackgroundColor",
                "hideHomeButton",
                "setPageOrientation",
                "getWebViewUrlSync"
            )
        } else {
            arrayOf(
                "switchTab",
                "navigateTo",
                "redirectTo",
                "reLaunch",
                "navigateBack",
                "showToast",
                "hideToast",
                "showLoading",
                "hideLoading",
                "setNavigationBarTitle",
                "setNavigationBarColor",
                "showNavigationBarLoading",
                "hideNavigationBarLoading",
                "startPullDownRefresh",
                "stopPullDownRefresh",
                "setBackgroundTextStyle",
                "setBackgroundColor",
                "hideHomeButton",
                "setPageOrientation",
                "getWebViewUrlSync"
            )
        }
    }

    companion object

}
