package com.nearme.instant.quickgame.initjob

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.core.LifecycleDispatcher
import com.nearme.instant.app.lifecycle.ProcessType
import com.nearme.instant.runtime.AppLifecycleDelegator
import org.brivirel.bridge.annotation.RunningProcess

/**
 * The game SDK's hook of the game processes (":game0" to ":game4", ":gamecard", ":gametask"):
 * forwards each application lifecycle event to LifecycleDispatcher tagged GAME, which runs the
 * game process's init.
 */
@RunningProcess(name = ":game")
class GameOnGameProcess(context: Context, application: Application) : AppLifecycleDelegator(context, application) {
    override fun onAppAttachBaseContext() {
        super.onAppAttachBaseContext()
        LifecycleDispatcher.dispatchAttachBaseContext(context, application, ProcessType.GAME)
    }
    override fun onAppCreate() {
        super.onAppCreate()
        LifecycleDispatcher.dispatchAppCreate(context, application, ProcessType.GAME)
    }
    override fun onAppIdle() {
        super.onAppIdle()
        LifecycleDispatcher.dispatchAppIdle(context, application, ProcessType.GAME)
    }
    override fun onConfigurationChanged(config: Configuration?) {
        super.onConfigurationChanged(config)
        LifecycleDispatcher.dispatchConfigurationChanged(context, application, ProcessType.GAME, config)
    }
    override fun onLowMemory() {
        super.onLowMemory()
        LifecycleDispatcher.dispatchLowMemory(context, application, ProcessType.GAME)
    }
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        LifecycleDispatcher.dispatchTrimMemory(context, application, ProcessType.GAME, level)
    }
}
