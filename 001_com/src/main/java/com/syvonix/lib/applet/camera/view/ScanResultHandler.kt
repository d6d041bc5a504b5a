package com.syvonix.lib.applet.camera.view

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.camera.CameraDevice2
import com.syvonix.lib.applet.camera.DefaultDecoderHolder
import org.json.JSONObject
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A scanning camera's frames (RGBA) go through the barcode decoder, one at a time on a worker (frames that come
 * while one is decoded are dropped); each code found goes to the page with its format and text.
 */
internal class ScanResultHandler(private val pageCore: PageCore) : CameraDevice2.FrameCallback {

    private val decoder by lazy { DefaultDecoderHolder.INSTANCE.invoke() }
    private val busy = AtomicBoolean(false)

    override fun onFrame(camera: CameraDevice2<*>, byteArray: ByteArray, width: Int, height: Int) {
        if (!busy.compareAndSet(false, true)) return
        val frame = byteArray.copyOf()
        WORKER.execute {
            try {
                val argb = IntArray(width * height) { i ->
                    val o = i * 4
                    (0xff shl 24) or ((frame[o].toInt() and 0xff) shl 16) or
                        ((frame[o + 1].toInt() and 0xff) shl 8) or (frame[o + 2].toInt() and 0xff)
                }
                decoder.decodeArgb(width, height, argb)?.let { result ->
                    val params = JSONObject()
                        .put("type", result.barcodeFormat.name)
                        .put("result", result.text)
                        .toString()
                    pageCore.post { pageCore.sendToPageBridge(SCAN_CODE_EVENT, params) }
                }
            } finally {
                busy.set(false)
            }
        }
    }

    companion object {
        /** Chosen here (the page-side name of a camera's scan result is not in the tree), after "onCameraInitDone". */
        const val SCAN_CODE_EVENT = "onCameraScanCode"

        private val WORKER = Executors.newSingleThreadExecutor()
    }
}
