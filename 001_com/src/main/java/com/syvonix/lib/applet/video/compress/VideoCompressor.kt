package com.syvonix.lib.applet.video.compress

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executors

/**
 * The applet SDK's video compressor, an encoder engine that is not in the tree and is not rebuilt here: every
 * compression fails (UnsupportedOperationException), so the callers take their own failure paths (chooseVideo hands
 * back the original file, compressVideo fails). No output file is written.
 */
object VideoCompressor {

    /** A finished compression: the compressed file. */
    class CompressResult(val file: File)

    /** One compression; its callbacks run on the main thread. */
    class Task internal constructor(private val context: Context, private val config: VideoCompressConfig) {
        private var onStart: (() -> Unit)? = null
        private var onSuccess: ((CompressResult) -> Unit)? = null
        private var onFail: ((Throwable) -> Unit)? = null
        private var onFinish: (() -> Unit)? = null

        fun onStart(block: () -> Unit) = apply { onStart = block }

        fun onSuccess(block: (CompressResult) -> Unit) = apply { onSuccess = block }

        fun onFail(block: (Throwable) -> Unit) = apply { onFail = block }

        fun onFinish(block: () -> Unit) = apply { onFinish = block }

        /** Runs the compression on a worker thread. */
        fun start() {
            val main = Handler(Looper.getMainLooper())
            main.post { onStart?.invoke() }
            WORKER.execute {
                val result = runCatching { compress(config) }
                main.post {
                    result.onSuccess { onSuccess?.invoke(it) }.onFailure { onFail?.invoke(it) }
                    onFinish?.invoke()
                }
            }
        }

        /** Runs the compression on the calling thread; true when the output was written. */
        fun startSync(): Boolean = runCatching { compress(config) }.isSuccess
    }

    private val WORKER = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun compress(context: Context, config: VideoCompressConfig) = Task(context, config)

    /** Compresses on the calling thread. */
    @JvmStatic
    fun compressVideo(context: Context, config: VideoCompressConfig): Result<CompressResult> = runCatching { compress(config) }

    private fun compress(config: VideoCompressConfig): CompressResult =
        throw UnsupportedOperationException("no video encoder to compress ${config.sourcePath ?: config.sourceUri}")
}
