/*
 * Downloads a J2V8 native library archive for the device's CPU architecture and installs it.
 * download() enqueues an asynchronous OkHttp request, so it returns at once. The response is
 * streamed into a "j2v8Downloading" file in the download directory. Only when that write finishes
 * does installDownloaded() run. It renames the file to "j2v8Downloaded" and unzips it into the
 * install directory. Any failure is only logged, and nothing is retried.
 */
package com.syvonix.lib.applet.service.j2v8.download

import android.content.Context

import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.net.FinHttpManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.CpuUtils
import com.syvonix.lib.applet.utils.ZipUtils

import java.io.File
import java.io.IOException

class J2V8Downloader(private val context: Context) {

    /**
     * Picks the URL before the request is made, so the architecture is read once per download.
     */
    fun download() {
        val url = getDownloadUrl()
        val request = Request.Builder().url(url).build()
        val okHttpClient = FinHttpManager.instance.getOkhttpClient()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                FLog.e(TAG, "J2V8 download failed")
            }

            // This runs on an OkHttp callback thread. A non-success status is thrown into the
            // catch below, so needDecompress stays false and the unzip is skipped.
            override fun onResponse(call: Call, response: Response) {
                var needDecompress = false
                val undecompressedPath = AppDirUtils.getDownloadDir(context)
                val undecompressedFile = File(undecompressedPath)
                if (!undecompressedFile.exists()) {
                    undecompressedFile.mkdirs()
                }
                val downloadingFile = File(undecompressedPath, "j2v8Downloading")
                var sourceFile: BufferedSink? = null
                try {
                    if (!response.isSuccessful) {
                        throw IOException("J2V8 download failed")
                    }
                    // Removes a partial file left by an earlier attempt before the new body is
                    // written.
                    if (downloadingFile.exists()) {
                        downloadingFile.delete()
                    }
                    val sink = downloadingFile.sink()
                    sourceFile = sink.buffer()
                    response.body()?.apply {
                        sourceFile.writeAll(source())
                    }
                    sourceFile.close()
                    // This is set only after writeAll and close return without throwing, so a
                    // failed write never reaches installation.
                    needDecompress = true
                } catch (e: Throwable) {
                    FLog.e(TAG, "save j2v8 failed", e)
                } finally {
                    // Runs on both the success path and the failure path, so the response and the
                    // file sink are closed either way.
                    response.close()
                    sourceFile?.close()
                }
                if (needDecompress) {
                    installDownloaded(downloadingFile)
                }
            }
        })
    }

    /**
     * Any architecture not listed falls back to the arm64-v8a archive; for example, an
     * unrecognised value such as "mips" downloads arm64-v8a.zip.
     */
    private fun getDownloadUrl(): String {
        return when (CpuUtils.getCPUArch()) {
            "x86_64" -> "https://cdn.example/sdk/j2v8/x86_64.zip"
            "x86" -> "https://cdn.example/sdk/j2v8/x86.zip"
            "armeabi-v7a" -> "https://cdn.example/sdk/j2v8/armeabi-v7a.zip"
            "arm64-v8a" -> "https://cdn.example/sdk/j2v8/arm64-v8a.zip"
            else -> "https://cdn.example/sdk/j2v8/arm64-v8a.zip"
        }
    }

    /**
     * Deletes the previously downloaded archive, moves the fresh file into its place, and creates
     * the install directory if it is absent. It then unzips and leaves the result to
     * UnzipCallback.
     */
    fun installDownloaded(downloadingFile: File) {
        val securelyDownloadedPath = "${AppDirUtils.getDownloadDir(context)}j2v8Downloaded"
        val securelyDownloadedFile = File(securelyDownloadedPath)
        if (securelyDownloadedFile.exists()) {
            securelyDownloadedFile.delete()
        }
        downloadingFile.renameTo(securelyDownloadedFile)
        val libPath = AppDirUtils.getInstallDir(context)
        val libPathFile = File(libPath)
        if (!libPathFile.exists()) {
            libPathFile.mkdirs()
        }
        ZipUtils.unzip(securelyDownloadedFile.path, libPath, callback = UnzipCallback())
    }

    companion object {
        private const val TAG = "J2V8Downloader"
    }
}
