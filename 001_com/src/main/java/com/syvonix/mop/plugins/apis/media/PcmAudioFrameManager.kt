/*
 * Streams recorded PCM audio frames to the script side through a dedicated looper thread. start
 * picks a path by engine type. With a J2V8Engine, bytes are packed into fixed-size buffers and
 * injected straight into the engine. Otherwise they are appended to a temp file and announced over
 * the service bridge as URLs with an offset and size. enqueueFrame feeds the thread one frame
 * behind the caller, and stopRecording or discardRecording end the thread with an arg1 of -1
 * message.
 */
package com.syvonix.mop.plugins.apis.media

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StatFs
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.service.j2v8.J2V8Engine
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import org.json.JSONObject

class PcmAudioFrameManager(private val host: Host) {
    private var outputStream: FileOutputStream? = null

    private var tempFile: File? = null
    /**
     * Assigned from inside the worker thread, so it can still be null just after start returns;
     * enqueueFrame drops frames until then, and the quit message sets it back to null.
     */
    private var handler: Handler? = null
    private var isRecording = false
    /**
     * Free bytes on the data partition, sampled in start; the temp file may grow to half of this.
     */
    private var availableBytes = 0L
    private var isJ2V8Engine = false
    /**
     * Reused across messages while frameSize stays the same, so partial frames carry over between
     * calls on the J2V8 path.
     */
    private var frameBuffer: ByteBuffer? = null
    /**
     * Holds the one frame that enqueueFrame keeps back until its next call.
     */
    private val pendingFrames = LinkedBlockingQueue<ByteArray>()

    private fun bufferToBytes(buffer: ByteBuffer): ByteArray {
        // Copies by absolute index from 0 to limit, whatever the position is, so a full buffer
        // yields exactly frameSize bytes.
        return ByteArray(buffer.limit()) { i -> buffer[i] }
    }

    private fun injectAudioData(data: ByteArray, lastFrame: Boolean) {
        val jsEngine = host.jsEngine as J2V8Engine
        jsEngine.createAudioDataBuffer(data.size)
        jsEngine.injectAudioDataBuffer("recorderManager", data, lastFrame)
    }

    private fun startWorkerThread(): Thread {
        return thread {
            Looper.prepare()
            val handleThread = Looper.myLooper() ?: return@thread
            // Byte position in the temp file where the next unannounced frame starts; it exists
            // only on this thread.
            var offset = 0L
            handler = object : Handler(handleThread) {
                override fun handleMessage(msg: Message) {
                    // Quit message from stopRecording or discardRecording: it closes the file
                    // stream and stops the looper, which ends the thread.
                    if (msg.arg1 == -1) {
                        var oldOutputStream = outputStream
                        if (oldOutputStream != null) {
                            outputStream = null
                            oldOutputStream.close()
                        }
                        handler?.looper?.quit()
                        handler = null
                        return
                    }

                    val data = msg.obj as? ByteArray ?: return
                    val frameSize = msg.data.getLong("frameSize")
                    val lastFrame = msg.data.getBoolean("isLastFrame")

                    var buffer = frameBuffer
                    // A change in frameSize reallocates the buffer and drops any bytes collected
                    // so far.
                    if (buffer == null || buffer.limit() != frameSize.toInt()) {
                        buffer = ByteBuffer.allocate(frameSize.toInt())
                        frameBuffer = buffer
                    }

                    if(isJ2V8Engine) {
                        if(lastFrame) {
                            injectAudioData(data, true)
                        } else {
                            if(buffer.remaining() >= data.size) {
                                buffer.put(data)
                            } else {
                                // Example: frameSize 4096, 3000 bytes stored and a 2048-byte
                                // chunk. 1096 bytes fill the buffer and 4096 bytes are injected.
                                // After rewind, the other 952 bytes start the next frame.
                                var remaining = buffer.remaining()
                                buffer.put(data, 0, remaining)
                                var bytes = bufferToBytes(buffer)
                                injectAudioData(bytes, false)

                                buffer.rewind()
                                buffer.put(data, remaining, data.size - remaining)
                            }
                        }
                    } else {
                        // Once the temp file reaches half the free space measured in start, the
                        // frame is dropped and an error is reported instead.
                        if ((tempFile?.length() ?: 0L) >= availableBytes / 2) { // reach the limit of cache
                            sendToService(JSONObject().also {
                                it.put("errMsg", "onFrameRecorded:fail frame cache is up to limit")
                            })
                            return
                        }

                        outputStream?.write(data)
                        outputStream?.flush()

                        val file = tempFile ?: return
                        val length = file.length() - offset
                        // Example: frameSize 4096, offset 0 and file length 5000. A URL for bytes
                        // 0 to 4095 is sent and offset becomes 4096, leaving 904 bytes for later.
                        // At most one frame is announced per message, and the last frame announces
                        // whatever remains.
                        if (length >= frameSize || lastFrame) {
                            val buffFrameSize = if(lastFrame) length else frameSize
                            val url = FinFileResourceUtil.createTempUrl(
                                file,
                                "offset" to offset.toString(),
                                "frameSize" to buffFrameSize.toString(),
                                "event" to "onFrameRecorded"
                            )
                            sendToService(JSONObject().also {
                                it.put("data", JSONObject().also {
                                    it.put("url", url)
                                    it.put("isLastFrame", lastFrame)
                                })
                                it.put("method", "onFrameRecorded")
                            })

                            offset += frameSize
                        }
                    }

                    if(lastFrame) {
                        // Runs on this worker thread, so the quit message it posts is handled
                        // after this message returns.
                        stopRecording()
                    }
                }
            }
            Looper.loop()
        }
    }

    fun stopRecording() {
        handler?.apply {
            val message = obtainMessage()
            message.arg1 = -1
            message.sendToTarget()
        }

        isRecording = false

        val mainHandler = Handler(Looper.getMainLooper())
        // The temp file is deleted one second later on the main thread, so URLs sent for it stop
        // resolving after that.
        mainHandler.postDelayed({
            tempFile?.delete()
        }, 1000)
    }

    fun discardRecording() {
        handler?.apply {
            val message = obtainMessage()
            message.arg1 = -1
            message.sendToTarget()
        }

        isRecording = false

        // Unlike stopRecording, the file is deleted at once.
        tempFile?.delete()
    }

    fun start() {
        // Repeated calls while recording are ignored, so one recording gets only one worker
        // thread.
        if (isRecording) {
            return
        }

        isJ2V8Engine = host.jsEngine is J2V8Engine

        if(!isJ2V8Engine) {
            val tempFinFile = FinFileResourceUtil.getTempFinFile(host.activity, host.appConfig, "audioframe.tmp")
            if (tempFinFile.exists()) {
                tempFinFile.delete()
            }

            outputStream = FileOutputStream(tempFinFile, true)
            tempFile = tempFinFile
            availableBytes = Environment.getDataDirectory().absolutePath.let { StatFs(it).availableBytes }
        }

        pendingFrames.clear()
        startWorkerThread()
        isRecording = true
    }

    fun enqueueFrame(data: ByteArray?, frameSize: Long, lastFrame: Boolean) {
        val handler = handler ?: return
        // The first frame is held back. Each later call sends the oldest queued frame with the
        // current call's frameSize and lastFrame flag. A call with null data and lastFrame true
        // therefore flushes the held frame.
        if (pendingFrames.isEmpty() && data != null) {
            pendingFrames.add(data)
            return
        }

        if (data != null) {
            pendingFrames.add(data)
        }

        val m = handler.obtainMessage()
        m.obj = pendingFrames.poll()

        val bundle = Bundle()
        bundle.putLong("frameSize", frameSize)
        bundle.putBoolean("isLastFrame", lastFrame)

        m.data = bundle
        m.sendToTarget()
    }

    private fun sendToService(result: JSONObject) {
        host.sendToServiceJSBridge("onRecorderManager", result.toString())
    }
}
