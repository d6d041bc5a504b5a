package com.syvonix.lib.applet.service.j2v8

import android.webkit.ValueCallback
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.service.AbsJSEngine
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.service.j2v8.executor.J2V8Executor
import java.io.File
import java.nio.ByteBuffer

/**
 * The service layer run in a V8 runtime (j2v8) instead of a hidden web view: every script runs on
 * the executor's thread, where the runtime is made. A package's scripts are the unloaded ones its
 * config lists (getPackageJSs), read from the app's storage dir. Camera frames and recorder audio
 * are kept in direct buffers; how scripts reach them is not in the tree (no name is bound).
 */
abstract class J2V8Engine(appService: ServiceView) : AbsJSEngine(appService), IJ2V8Engine {

    override val bridgeTag: String = "J2V8Engine"

    protected abstract val executor: J2V8Executor

    protected var runtime: V8? = null

    /** The camera frame buffer; it only grows. */
    protected var frameBuffer: ByteBuffer? = null

    private var audioBuffer: ByteBuffer? = null

    fun onRuntimeCreated(runtime: V8) {
        this.runtime = runtime
        injectPackageJss()
    }

    override fun start() = executor.start()

    // The runtime is made once per executor: nothing to restart.
    override fun restart() {}

    override fun pause() {}

    override fun resume() {}

    override fun destroy() = executor.release()

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) =
        executeJavaScript(script, null, callback)

    override fun executeJavaScript(script: String, url: String?, callback: ValueCallback<String>?) {
        executor.execute {
            val result = runtime?.executeScript(script.removePrefix("javascript:"), url)
            callback?.onReceiveValue(result?.toString())
        }
    }

    override fun loadPackages(packages: List<Package>) = injectPackages(packages, ValueCallback {})

    override fun injectPackages(packages: List<Package>, callback: ValueCallback<String>) {
        val root = packageManager.getAppStorageDir()
        val scripts = getPackageJSs(packages)
        executor.execute {
            scripts.forEach { runtime?.executeVoidScript(File(root, it).readText(), it, 0) }
            callback.onReceiveValue(null)
        }
    }

    fun ensureFrameBufferSize(size: Int) {
        if ((frameBuffer?.capacity() ?: 0) < size) frameBuffer = ByteBuffer.allocateDirect(size)
    }

    override fun createAudioDataBuffer(dataId: Int) {
        audioBuffer = ByteBuffer.allocateDirect(dataId)
    }

    override fun injectAudioDataBuffer(dataId: String, pcmData: ByteArray, isEnd: Boolean) {
        audioBuffer?.apply { clear(); put(pcmData, 0, minOf(pcmData.size, capacity())); flip() }
    }

    override fun releaseAudioDataBuffer() {
        audioBuffer = null
    }
}
