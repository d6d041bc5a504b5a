/*
 * Exposes native helpers to JavaScript through @JavascriptInterface methods: a debug log call,
 * conversion of numeric arrays into typed NIO buffers, and lookup of canvases through the
 * CanvasManager tied to the activity given to the private constructor.
 */
package com.syvonix.lib.applet.service

import android.webkit.JavascriptInterface
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.CanvasManager
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.DoubleBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer
import java.nio.ShortBuffer

class NativeGlobal private constructor(private val activity: FinAppHomeActivity) {

    @JavascriptInterface
    fun helloWorld() {
        FLog.d(TAG, "helloWorld")
    }

    @JavascriptInterface
    fun createArrayBuffer(type: String, data: DoubleArray): Buffer {
        return when (type) {
            "Int32Array", "Uint32Array" -> IntBuffer.wrap(IntArray(data.size) { data[it].toInt() })
            "Float32Array" -> FloatBuffer.wrap(FloatArray(data.size) { data[it].toFloat() })
            "Float64Array" -> DoubleBuffer.wrap(data)
            "Int16Array", "Uint16Array" -> ShortBuffer.wrap(ShortArray(data.size) { data[it].toInt().toShort() })
            "Int8Array", "Uint8Array","Uint8ClampedArray" -> ByteBuffer.wrap(ByteArray(data.size) { data[it].toInt().toByte() })
            "BigUint64Array", "BigInt64Array" -> LongBuffer.wrap(LongArray(data.size) { data[it].toLong() })
            else -> throw IllegalArgumentException("Unsupported argument type($type)")
        }
    }

    @JavascriptInterface
    fun Canvas(canvasId: String): ICanvas {
        FLog.d(TAG, "Canvas create")
        // The cast throws ClassCastException if the manager returns something that is not an
        // ICanvas.
        return CanvasManager.obtain(activity).getCanvas(canvasId) as ICanvas
    }

    companion object {
        private const val TAG = "NativeGlobal"
        private val nativeGlobalCache = hashMapOf<String, NativeGlobal>()
    }
}
