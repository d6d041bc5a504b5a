/*
 * Moves camera frames from onFrame to a worker thread that runs its own Looper and Handler. With
 * an async engine, each frame is pushed straight into the engine. Otherwise each frame is appended
 * to a shared temp file, and a temp URL with its byte offset and length is queued for takeFrame,
 * which sends it to the service JS bridge. start must run before onFrame, and stop posts a stop
 * message that closes the stream and quits the looper. A second after stop, the cache file is
 * deleted unless streaming has restarted by then.
 */
package com.syvonix.lib.applet.media.camera

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs
import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.service.j2v8.J2V8AsyncEngine
import com.syvonix.lib.applet.service.j2v8.J2V8Engine
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.utils.MainThreadHandler
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.LinkedBlockingDeque
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * worker thread cache frame as a temp file and send its url to the service JS bridge,
 * or pass the frame straight to the async jsEngine
 */
class CameraFrameStreamer(
    private val host: Host,
    private val event: String
) {

    private val activity = host.activity
    /**
     * Set only after the worker thread is launched; the delayed file deletion in stop checks it.
     */
    private var running = false

    /**
     * Assigned on the worker thread once its looper exists, so it is null briefly after start and
     * again after stop, and onFrame drops frames in those windows.
     */
    private var frameHandler: Handler? = null
    /**
     * Holds (url, width, height) for each cached frame until takeFrame removes it; cleared on
     * every non-direct start.
     */
    private val frameQueue = LinkedBlockingDeque<Triple<String, Int, Int>>()
    private var cacheFile: File? = null
    /**
     * Free bytes on the data partition, sampled at start; the worker rejects frames once the cache
     * file reaches half of this.
     */
    private var maxCacheBytes: Long = 0
    /**
     * Dimensions last used to size the engine frame buffer.
     */
    private var lastFrameWidth = 0
    private var lastFrameHeight = 0
    private var directMode = false

    private var cacheStream: FileOutputStream? = null

    fun isRunning(): Boolean {
        return running
    }

    @Throws(FileNotFoundException::class)
    fun start() {
        // A repeated start while running does nothing.
        if (running) return
        directMode = host.engineContext().jsEngine is J2V8AsyncEngine
        if (!directMode) {
            val tempFile = FinFileResourceUtil.getTempFinFile(activity, host.appConfig, "cameraframe.tmp")
            // Removing the old file makes offsets start at zero, and append mode then places each
            // frame after the previous one.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            cacheStream = FileOutputStream(tempFile, true)
            cacheFile = tempFile
            maxCacheBytes = StatFs(Environment.getDataDirectory().absolutePath).availableBytes
            frameQueue.clear()
        }
        startFrameThread()
        running = true
    }

    fun onFrame(rawFrame: ByteArray, width: Int, height: Int) {
        if (directMode) {
            val jsEngine = host.jsEngine as J2V8Engine
            // The buffer is resized only when a dimension exceeds the recorded one, at 4 bytes per
            // pixel, so a 640x480 frame asks for 1,228,800 bytes; both recorded values then take
            // the current frame's size.
            if (width > lastFrameWidth || height > lastFrameHeight) {
                jsEngine.ensureFrameBufferSize(width * height * 4)
                lastFrameWidth = width
                lastFrameHeight = height
            }
        }
        frameHandler?.let { handler ->
            handler.obtainMessage().also { message ->
                message.obj = rawFrame
                message.data = Bundle().apply {
                    putInt("width", width)
                    putInt("height", height)
                    // Orientation is read here on the calling thread, not on the worker.
                    putInt("deviceOrientation", activity.screenOrientation())
                }
                message.sendToTarget()
            }
        }
    }

    fun stop() {
        frameHandler?.apply {
            // Cleared before the stop message is sent, so later onFrame calls post nothing, while
            // frames already queued ahead still run first.
            frameHandler = null
            obtainMessage().also { message ->
                message.arg1 = -1
                message.sendToTarget()
            }
        }
        running = false

        // Delayed deletion targets this session's file and is skipped if start has set running
        // again within 1000 ms.
        val file = cacheFile
        MainThreadHandler.getInstance().postDelayed({
            if (!running) file?.delete()
        }, 1000)
    }

    fun takeFrame(listener: ICallback?) {
        thread {
            var count = 0
            // Runs exactly 10 iterations, sleeping 200 ms on each one that finds the queue empty,
            // so it waits up to about 2 s.
            while (count < 10) {
                if (frameQueue.isEmpty()) Thread.sleep(200)
                count++
            }
            // take() then blocks until an entry exists and removes the oldest one.
            val (url, width, height) = frameQueue.take()
            val obj = JSONObject()
            obj.put("url", url)
            obj.put("width", width)
            obj.put("height", height)
            sendToJsBridge(obj)

            activity.runOnUiThread {
                // Only an ApiCallback that has not completed gets the cameraFrameListenerRemove
                // success; a null listener is skipped.
                if (listener is ApiCallbacks.ApiCallback &&
                    !listener.isCompleted()
                ) {
                    listener.onSuccess(apiOk("cameraFrameListenerRemove"))
                }
            }
        }
    }

    private fun sendToJsBridge(obj: JSONObject) {
        host.sendToServiceJSBridge(
            "cameraFrameListener", obj.toString(), 0, null
        )
    }

    private fun startFrameThread() {
        // Captured at launch so the handler keeps this session's stream and file even if the
        // fields are later replaced.
        val stream = cacheStream
        val file = cacheFile
        thread {
            Looper.prepare()
            Looper.myLooper()?.let { looper ->
                frameHandler = object : Handler(looper) {
                    override fun handleMessage(msg: Message) {
                        // arg1 == -1 is the stop signal posted by stop().
                        if (msg.arg1 == -1) {
                            if (host.engineContext().jsEngine is J2V8AsyncEngine) {
                                val jsEngine = host.jsEngine as J2V8AsyncEngine
                                jsEngine.releaseFrameBuffer()
                            }

                            // The stream and looper belong to this worker alone, so a later
                            // session's stream and looper are left untouched.
                            stream?.close()
                            looper.quit()
                            return
                        }

                        val byteArray = (msg.obj as? ByteArray)
                        val orientation = msg.data.getInt("deviceOrientation")
                        val width = msg.data.getInt("width")
                        val height = msg.data.getInt("height")
                        // The engine type is checked again for each message instead of reading
                        // directMode.
                        if (host.engineContext().jsEngine is J2V8AsyncEngine) {
                            byteArray?.let {
                                writeFrameToEngine(byteArray, width, height)
                            }
                        } else {
                            val cacheFileSize = file?.length() ?: 0
                            // With 10 GB free at start, frames are rejected once the file reaches
                            // 5 GB, and each rejected frame sends its own error to the bridge.
                            if (cacheFileSize >= maxCacheBytes / 2) {
                                // 缓存文件大于可用空间的50%，剔除当前帧丢弃
                                val obj = JSONObject()
                                obj.put("errMsg", event + ":" + "fail frame cache is up to limit")
                                sendToJsBridge(obj)
                                return
                            }
                            byteArray?.let {
                                stream?.write(it)
                                stream?.flush()
                                file?.let {
                                    // Offset where this frame begins, file length after the append
                                    // minus the frame size: a third 1000-byte frame gives 3000 -
                                    // 1000 = 2000.
                                    val endSkip = it.length() - byteArray.size
                                    // Offset and length let a reader slice this frame out of the
                                    // shared file; width and originWidth both carry the frame's
                                    // width.
                                    val url = FinFileResourceUtil.createTempUrl(
                                        it,
                                        "skip" to endSkip.toString(),
                                        "length" to byteArray.size.toString(),
                                        "deviceOrientation" to orientation.toString(),
                                        "originWidth" to width.toString(),
                                        "originHeight" to height.toString(),
                                        "width" to width.toString(),
                                        "height" to height.toString(),
                                        "event" to event
                                    )
                                    frameQueue.put(Triple(url, width, height))
                                    // Only the frame written at offset 0, the first one after
                                    // start recreated the file, triggers takeFrame automatically.
                                    if (endSkip == 0L) {
                                        takeFrame(null)
                                    }
                                }
                            }
                        }
                    }
                }
                // Blocks this thread until the stop message quits the looper.
                Looper.loop()
            }
        }
    }

    private fun writeFrameToEngine(frame: ByteArray, width: Int, height: Int) {
        (host.jsEngine as J2V8AsyncEngine).sendFrame(
            "camera",
            frame,
            width,
            height
        )
    }
}
