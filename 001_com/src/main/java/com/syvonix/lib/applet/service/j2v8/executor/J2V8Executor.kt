package com.syvonix.lib.applet.service.j2v8.executor

import com.eclipsesource.v8.V8

/**
 * The thread a V8 runtime lives on: V8 is single-threaded, so every task of an engine runs here.
 * The runtime is made on this thread once it starts.
 */
interface J2V8Executor {
    fun start()
    fun execute(task: Runnable)
    fun release()
    fun onRuntimeCreated(runtime: V8)
}
