/*
 * Gives J2V8 its own HandlerThread. Once the looper is prepared, it loads the native library and
 * creates the runtime on that thread. execute() posts tasks to the thread's handler, so runtime
 * work runs on that thread. The thread must be started first, because the lazy handler reads its
 * looper.
 */
package com.syvonix.lib.applet.service.j2v8.executor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.HandlerThread

import com.eclipsesource.v8.V8
import java.io.File
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.CpuUtils

abstract class V8AsyncExecutor(private val context: Context) : HandlerThread("V8-Async"),
    J2V8Executor {

    private lateinit var v8: V8
    private val handler by lazy {
        Handler(looper)
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    override fun onLooperPrepared() {
        super.onLooperPrepared()
        try {
            System.load(AppDirUtils.getLibPath(context.applicationContext, CpuUtils.getCPUArch()))
        } catch (e: Throwable) {
            FLog.e("J2V8AndroidExecutor", "load j2v8 so failed", e)
        }
        v8 = V8.createV8Runtime(null, File(AppDirUtils.getLibPath(context.applicationContext, CpuUtils.getCPUArch())).parent)
        onRuntimeCreated(v8)
    }

    /**
     * Clears queued tasks first, then queues the runtime release; quitSafely still lets that
     * already-queued release run before the loop stops.
     */
    override fun release() {
        handler.removeCallbacksAndMessages(null)
        handler.post {
            v8.release(false)
        }
        this.quitSafely()
    }

    override fun execute(task: Runnable) {
        handler.post(task)
    }
}
