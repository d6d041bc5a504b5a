/*
 * Runs on the main thread for queryBooleanOnMainThread. It asks a new WebViewHelper for a boolean,
 * and once the callback fires it stores the value in the shared one-slot array and releases the
 * waiting thread.
 */
package com.syvonix.lib.applet.main.host

import android.webkit.ValueCallback
import com.syvonix.lib.applet.modules.webview.WebViewHelper
import java.util.concurrent.CountDownLatch

internal class HostBaseCheckBoolTask(private val result: Array<Boolean?>, private val latch: CountDownLatch) : Runnable {
    override fun run() {
        WebViewHelper().requestBoolean(object : ValueCallback<Boolean?> {
            override fun onReceiveValue(value: Boolean?) {
                // Null counts as false, so the slot never holds null.
                result[0] = (value == true)
                latch.countDown()
            }
        })
    }
}
