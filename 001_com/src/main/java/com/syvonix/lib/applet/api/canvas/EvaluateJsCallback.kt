/*
 * Receives the value returned by a WebView JavaScript evaluation, wraps it in a canvasMethod
 * success response, and hands it to a waiting thread. That thread shares the AtomicReference and
 * the CountDownLatch with this callback.
 */
package com.syvonix.lib.applet.api.canvas

import android.webkit.ValueCallback
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.modules.ext.unquote
import com.syvonix.lib.applet.modules.log.FLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal class EvaluateJsCallback(
    private val params: JSONObject?,
    private val result: AtomicReference<String?>,
    private val latch: CountDownLatch
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        var v: Any? = value
        FLog.d(
            "CanvasModule",
            "notifyPageCanvasMethod(${params?.optString("method")}) ValueCallback-${Thread.currentThread().name} value.size=${value?.length} value=${value}"
        )
        try {
            // If the unquoted value parses as a JSON object, the object becomes the data.
            // Otherwise the raw string stays as the data.
            v = JSONObject(value.unquote())
        } catch (e: Exception) {
            FLog.d("CanvasModule", "notifyPageCanvasMethod ValueCallback value is not json object. $e")
        }
        result.set(
            apiOk("canvasMethod")
                .put("data", v)
                .toString()
        )
        // The result is set before countDown, so it is already in place when the waiter's await
        // returns.
        latch.countDown()
    }
}
