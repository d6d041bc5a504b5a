/*
 * Defines what a page host must offer on top of JSBridge: attach state, attaching, starting the
 * game, avatar loading and the view that holds the page. PageContainerHelper wraps an event, its
 * data and a view id into a subscribe script with JSBridge.subscribeScript and hands it to the
 * container's executeJavaScript.
 */
package com.syvonix.lib.applet.main.container

import android.graphics.Bitmap
import android.webkit.ValueCallback
import android.view.ViewGroup
import com.syvonix.lib.applet.service.JSBridge
import com.syvonix.lib.applet.utils.MainThreadHandler

interface PageContainer: JSBridge {
    val isAttached: Boolean

    fun attachToContainer()

    fun startGame()

    fun loadAvatar(flag: Boolean, onGet: (Bitmap?) -> Unit)

    val container: ViewGroup

    /**
     * The JSBridge deliveries for Java containers: page events run at once, service events are
     * posted to the main thread.
     */
    object PageContainerHelper {

        @JvmStatic
        fun evaluateScript(container: PageContainer, event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) {
            // Runs on the caller's thread, so the caller must already be on the thread the
            // container's script execution expects.
            container.executeJavaScript(JSBridge.subscribeScript(JSBridge.PAGE_BRIDGE, event, data, viewId), callback)
        }

        @JvmStatic
        fun evaluateScriptAsync(container: PageContainer, event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) {
            // Posting defers the script until the main thread's queued work has run, so this
            // returns before the script runs and the callback fires later.
            MainThreadHandler.post {
                container.executeJavaScript(JSBridge.subscribeScript(JSBridge.SERVICE_BRIDGE, event, data, viewId), callback)
            }
        }
    }
}
