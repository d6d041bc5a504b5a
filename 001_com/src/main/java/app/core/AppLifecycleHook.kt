/*
 * Forwards each application lifecycle callback from AppLifecycleDelegator on to
 * LifecycleDispatcher, passing along the context and application. Every override calls the
 * superclass first, so the delegator's own handling completes before the dispatch happens. The
 * configuration object and the trim level are passed through unchanged.
 */
package app.core

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.nearme.instant.app.lifecycle.ProcessType
import com.nearme.instant.runtime.AppLifecycleDelegator
import org.brivirel.bridge.annotation.RunningProcess

@RunningProcess
class AppLifecycleHook(context: Context, application: Application) : AppLifecycleDelegator(context, application) {
    override fun onAppAttachBaseContext() {
        super.onAppAttachBaseContext()
        // ProcessType.MAIN is a constant, so every dispatch from this hook reports the main
        // process whichever process creates the hook.
        LifecycleDispatcher.dispatchAttachBaseContext(context, application, ProcessType.MAIN)
    }
    override fun onAppCreate() {
        super.onAppCreate()
        LifecycleDispatcher.dispatchAppCreate(context, application, ProcessType.MAIN)
    }
    override fun onAppIdle() {
        super.onAppIdle()
        LifecycleDispatcher.dispatchAppIdle(context, application, ProcessType.MAIN)
    }
    /**
     * config is nullable and is forwarded as-is, so the dispatcher receives null whenever the
     * platform supplies null.
     */
    override fun onConfigurationChanged(config: Configuration?) {
        super.onConfigurationChanged(config)
        LifecycleDispatcher.dispatchConfigurationChanged(context, application, ProcessType.MAIN, config)
    }
    override fun onLowMemory() {
        super.onLowMemory()
        LifecycleDispatcher.dispatchLowMemory(context, application, ProcessType.MAIN)
    }
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        LifecycleDispatcher.dispatchTrimMemory(context, application, ProcessType.MAIN, level)
    }
}
