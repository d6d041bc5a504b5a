package com.syvonix.lib.applet.service.j2v8

import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.service.j2v8.executor.J2V8Executor
import com.syvonix.lib.applet.service.j2v8.executor.V8AsyncExecutor

/** The V8 service engine on a thread of its own (V8AsyncExecutor). */
open class J2V8AsyncEngine(appService: ServiceView) : J2V8Engine(appService) {

    override val executor: J2V8Executor = object : V8AsyncExecutor(appService.context) {
        override fun onRuntimeCreated(runtime: V8) = this@J2V8AsyncEngine.onRuntimeCreated(runtime)
    }

    fun releaseFrameBuffer() {
        frameBuffer = null
    }

    /** A camera frame into the frame buffer (grown to fit). */
    fun sendFrame(name: String, frame: ByteArray, width: Int, height: Int) {
        ensureFrameBufferSize(frame.size)
        frameBuffer?.apply { clear(); put(frame); flip() }
    }
}
