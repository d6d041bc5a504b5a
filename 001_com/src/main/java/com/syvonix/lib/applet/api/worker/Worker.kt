/*
 * Runs a mini-app script in its own hidden web view and passes messages between that script and
 * the app service. Construction builds an HTML page that loads a framework worker script plus the
 * given source, and loads it with the mini-app source directory as base URL. postMessage delivers
 * into the page once onPageFinished has set pageLoaded, and queues earlier messages that are then
 * run in arrival order. Messages the page sends through the JS bridge get the worker id added and
 * go to the service as "onWorkerMessage", while shouldInterceptRequest decides where framework and
 * source files are read from.
 */
package com.syvonix.lib.applet.api.worker

import android.content.Context
import android.text.TextUtils
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.jsbridge.BaseJsBridge
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.webview.IWebView
import com.syvonix.lib.applet.webview.WebViewClient
import org.json.JSONObject
import java.io.File
import java.util.Collections
import java.util.LinkedList

class Worker(
    private val host: Host,
    private val workerId: Long,
    source: String,
    val callback: ReadyCallback
) {

    private val activity = host.activity
    private var pageLoaded = false

    private val webView: WorkerWebView by lazy {
        WorkerWebView(activity, host.finAppConfig, host.finAppInfo.isDisableTbs)
    }

    // Messages posted before the page has finished loading wait here
    private val postWorkerMsgTasks by lazy {
        // synchronizedList makes each single add or removeAt call atomic, but the drain loop in
        // onPageFinished checks and removes in two separate calls.
        Collections.synchronizedList(LinkedList<Runnable>())
    }

    private val jsBridge: BaseJsBridge = object : BaseJsBridge() {
        private val tag = "Worker"
        // Only "postWorkerMessage" with non-null data is forwarded; every call returns null. For
        // example, data {"a":1} from worker 7 reaches the service as {"a":1,"workerId":7}, and
        // data that is not a JSON object makes the JSONObject constructor throw JSONException.
        override fun invoke2(event: String?, data: String?): String? {
            if (data != null) {
                when (event) {
                    "postWorkerMessage" -> {
                        val json = JSONObject(data)
                        json.put("workerId", workerId)
                        service.sendToServiceJSBridge("onWorkerMessage", json.toString(), 0, null)
                    }
                }
            }
            return null
        }

        override val bridgeTag: String
            get() = tag
    }

    class WorkerWebView(
        context: Context,
        finAppConfig: FinAppConfig,
        disableTbs: Boolean?
    ) : FinWebView(context, finAppConfig, false, disableTbs) {

        override fun tag(): String {
            return "WorkerWebView"
        }

    }

    interface ReadyCallback {
        fun onReady()
    }

    /**
     * Property initializers and init blocks run in declaration order, so jsBridge is already
     * assigned when setupWebView hands it to the web view; moving this block above jsBridge would
     * pass it unassigned.
     */
    init {
        // Escapes the source for use inside the src attribute, so a quote in it becomes &quot;
        // instead of closing the attribute.
        val sourceAttr = TextUtils.htmlEncode(source)
        val js = """
            <!DOCTYPE html>
            <html>
            <head>
              <meta name="content-type" content="text/html; charset=utf-8">
              <meta http-equiv="Content-Type" content="text/html; charset=utf-8" />
              <meta id="viewport" name="viewport" content="width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1,minimum-scale=1,viewport-fit=cover">
              <script charset="utf-8" src="../../../framework/script/worker.js" type="text/javascript"></script>
              <script charset="utf-8" src="$sourceAttr" type="text/javascript"></script>
            </head>
            <body>
                Worker
            </body>
            </html>
        """
        setupWebView()
        // The trailing separator makes the source directory itself the base, so the relative
        // worker.js path and the source path resolve from there.
        val baseUrl = FileUtils2.normalizePath(host.appConfig.getMiniAppSourcePath(activity)) + File.separator
        webView.loadDataWithBaseURL(baseUrl, js, "text/html", "UTF-8", null)
    }

    private val service get() = host.getServiceManager().getAppService()

    fun postMessage(msg: JSONObject) {

        // Removes workerId from the JSONObject passed in, so the caller's object is changed as
        // well.
        fun deliver(message: JSONObject) {
            message.remove("workerId")
            this.dispatchEvent("onWorkerMessage", message)
        }

        if (pageLoaded) {
            deliver(msg)
        } else {
            postWorkerMsgTasks.add(
                Runnable { deliver(msg) }
            )
        }
    }

    private fun setupWebView() {
        webView.setWebViewClient(
            object : WebViewClient() {

                // onReady runs before pageLoaded is set, so a message posted from inside onReady
                // is queued and then delivered by the loop below, after earlier queued messages.
                override fun onPageFinished(webView: IWebView, url: String?) {
                    super.onPageFinished(webView, url)
                    callback.onReady()
                    pageLoaded = true
                    while (postWorkerMsgTasks.isNotEmpty()) {
                        val msg = postWorkerMsgTasks.removeAt(0)
                        msg.run()
                    }
                }

                // Framework URLs other than service.html are served from the stream-load framework
                // file when stream loading is on. Source URLs are served by getSourceResponse when
                // the CoreInitializer flag is enabled for the app id. Everything else, including a
                // null url, gets the default response.
                override fun shouldInterceptRequest(
                    webView: IWebView,
                    url: String?
                ): WebResourceResponse? {
                    val finAppConfig = host.appConfig
                    val sourcePath = finAppConfig.getMiniAppSourcePath(activity)
                    if (url != null) {
                        val frameworkPath = finAppConfig.getFrameworkDir(activity).absolutePath
                        val fileStreamLoad = FinFileHelper.isStreamLoadFramework(host.finAppInfo, activity)
                        if (
                            url.contains(frameworkPath)
                            && !url.endsWith("service.html")
                            && fileStreamLoad
                        ) {
                            val streamLoadFrameworkFile =
                                finAppConfig.getStreamLoadFrameworkFile(activity)
                            // A missing, null or zero-length stream-load file falls back to the
                            // default response instead of loadFrameworkResource.
                            return if (streamLoadFrameworkFile == null || !streamLoadFrameworkFile.exists() || streamLoadFrameworkFile.length() <= 0L) {
                                super.shouldInterceptRequest(webView, url)
                            } else {
                                FinFileHelper.loadFrameworkResource(activity, url, finAppConfig)
                            }
                        } else if (url.contains(sourcePath) && CoreInitializer.isFlagEnabled(
                                finAppConfig.appId
                            )
                        ) {
                            return FinFileHelper.getSourceResponse(host, url, finAppConfig)
                        }
                        super.shouldInterceptRequest(webView, url)
                    }
                    return super.shouldInterceptRequest(webView, url)
                }

            }
        )
        webView.setJSBridge(host, jsBridge)
    }

    /**
     * Builds a javascript: URL with the event quoted and the JSON inlined, e.g. event
     * onWorkerMessage and data {"x":1} give
     * window.WorkerBridge.subscribeHandler('onWorkerMessage', {"x":1}).
     */
    private fun dispatchEvent(event: String, data: JSONObject) {
        this.webView.executeJavaScript(
            "javascript:window.WorkerBridge.subscribeHandler('" + event + "', " + data + ")", null
        )
    }
}
