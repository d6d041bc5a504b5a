package com.syvonix.lib.applet.jsbridge

import android.webkit.ValueCallback
import com.syvonix.lib.applet.interfaces.ICallback

/**
 * The applet's end of the JS bridge: events sent to the service, messages published to pages, API calls the
 * service asks the host to answer, and the service's start/ready notices.
 */
interface JsEventListener {

    /** A viewId of 0 addresses the service rather than one page. */
    fun sendToServiceJSBridge(event: String?, params: String?, viewId: Int? = null, callback: ValueCallback<String>? = null)

    fun notifyPages(url: String?, event: String?, viewIds: IntArray?, callback: ValueCallback<String>?)

    fun publishToPages(url: String?, event: String?, viewIds: IntArray?, callback: ValueCallback<String>?)

    fun invokeHostApi(event: String, params: String, callback: ICallback)

    fun onServiceStart()

    fun onServiceReady()

    fun onServiceReadyDone(params: String?, isServiceReady: Boolean)

    fun onLaunchCalled()
}
