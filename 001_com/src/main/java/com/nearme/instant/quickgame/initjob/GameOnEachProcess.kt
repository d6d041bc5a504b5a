package com.nearme.instant.quickgame.initjob

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.core.LifecycleDispatcher
import com.nearme.instant.app.lifecycle.ProcessType
import com.nearme.instant.runtime.AppLifecycleDelegator

/**
 * The game SDK's hook of every process (no @RunningProcess): forwards each application lifecycle
 * event to LifecycleDispatcher tagged EACH, which sets up the SDK's environment in the process.
 */
class GameOnEachProcess(context: Context, application: Application) : AppLifecycleDelegator(context, application) {
    override fun onAppAttachBaseContext() {
        super.onAppAttachBaseContext()
        LifecycleDispatcher.dispatchAttachBaseContext(context, application, ProcessType.EACH)
    }
    override fun onAppCreate() {
        super.onAppCreate()
        LifecycleDispatcher.dispatchAppCreate(context, application, ProcessType.EACH)
    }
    override fun onAppIdle() {
        super.onAppIdle()
        LifecycleDispatcher.dispatchAppIdle(context, application, ProcessType.EACH)
    }
    override fun onConfigurationChanged(config: Configuration?) {
        super.onConfigurationChanged(config)
        LifecycleDispatcher.dispatchConfigurationChanged(context, application, ProcessType.EACH, config)
    }
    override fun onLowMemory() {
        super.onLowMemory()
        LifecycleDispatcher.dispatchLowMemory(context, application, ProcessType.EACH)
    }
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        LifecycleDispatcher.dispatchTrimMemory(context, application, ProcessType.EACH, level)
    }
}
