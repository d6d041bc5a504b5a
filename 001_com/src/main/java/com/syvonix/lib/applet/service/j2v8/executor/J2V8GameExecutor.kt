/*
 * Runs J2V8 on the game surface thread owned by GameManager2. Construction loads the native
 * library from the per-architecture library path. start() then registers a surface listener on the
 * game thread. On the first surface creation, that listener builds the V8 runtime, attaches it,
 * hands it to onRuntimeCreated and unregisters itself. execute() posts tasks through the same
 * SurfaceHost.
 */
package com.syvonix.lib.applet.service.j2v8.executor

import android.annotation.SuppressLint

import com.eclipsesource.v8.V8
import java.io.File
import com.syvonix.lib.applet.game.render.SurfaceHost
import com.syvonix.lib.applet.game.surface.SurfaceHandler
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.GameManager2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.CpuUtils

@SuppressLint("UnsafeDynamicallyLoadedCode")
abstract class J2V8GameExecutor(private val activity: FinAppHomeActivity) : J2V8Executor {
    private lateinit var v8runtime: V8

    /**
     * A load failure is only logged, so construction still succeeds, and any later runtime
     * creation depends on the library having loaded.
     */
    init {
        try {
            System.load(
                AppDirUtils.getLibPath(
                    activity.applicationContext,
                    CpuUtils.getCPUArch()
                )
            )
        } catch (e: Throwable) {
            FLog.e("J2V8GameExecutor", "load j2v8 so failed", e)
        }
        FLog.d("J2V8GameExecutor", "J2V8GameExecutor init --->")
    }

    override fun release() {

    }

    override fun start() {
        runOnGameThread {
            addListener(object : SurfaceHandler.Listener {

                override fun onSurfaceDestroyed() {
                    FLog.d("J2V8GameExecutor", "onSurfaceDestroyed")
                }

                override fun onThreadDestroyed() {
                    FLog.d("J2V8GameExecutor", "onThreadDestroyed")
                }

                override fun onSurfaceCreated() {
                    // The runtime is created only once, on the first surface creation
                    if (!::v8runtime.isInitialized) {
                        // The second argument is the directory that contains the loaded library,
                        // taken as the parent of the library path.
                        v8runtime = V8.createV8Runtime(null, File(AppDirUtils.getLibPath(
                                activity.applicationContext,
                                CpuUtils.getCPUArch())).parent)
                        attachRuntime(v8runtime)
                        onRuntimeCreated(v8runtime)
                        removeListener(this)
                    }
                }

                override fun onThreadCreated() {
                    FLog.d("J2V8GameExecutor", "onThreadCreated")
                }
            })
        }
    }

    private fun getAppDelegate(): GameManager2 {
        return GameManager2.getInstance(activity)
    }

    private fun runOnGameThread(block: SurfaceHost.() -> Unit) {
        getAppDelegate().runOnSurface(block)
    }

    /**
     * Posts tasks through the same SurfaceHost that creates the runtime, rather than running them
     * on the caller's thread.
     */
    override fun execute(task: Runnable) {
        runOnGameThread {
            post(task)
        }
    }
}
