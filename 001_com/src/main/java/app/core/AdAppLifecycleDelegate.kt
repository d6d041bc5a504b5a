/*
 * Forwards each application lifecycle callback of the process named ":ad" to LifecycleDispatcher,
 * tagged with ProcessType.AD, so shared handlers can tell which process it came from. Most
 * overrides run the superclass handler before dispatching. Each dispatch passes the delegator's
 * context and application plus any callback argument.
 */
package app.core

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.nearme.instant.app.lifecycle.ProcessType
import com.nearme.instant.runtime.AppLifecycleDelegator
import org.brivirel.bridge.annotation.RunningProcess

@RunningProcess(
    name = ":ad"
)
class AdAppLifecycleDelegate(
    delegatorContext: Context,
    application: Application
) : AppLifecycleDelegator(
    delegatorContext,
    application
) {
    override fun onAppAttachBaseContext() {
        super.onAppAttachBaseContext()
        LifecycleDispatcher.dispatchAttachBaseContext(context, application, ProcessType.AD)
    }

    override fun onAppCreate() {
        LifecycleDispatcher.dispatchCreate(context, application, ProcessType.AD)
    }

    override fun onAppIdle() {
        super.onAppIdle()
        LifecycleDispatcher.dispatchIdle(context, application, ProcessType.AD)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        LifecycleDispatcher.dispatchConfigurationChanged(context, application, ProcessType.AD, newConfig)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        LifecycleDispatcher.dispatchLowMemory(context, application, ProcessType.AD)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // The trim level is passed on unchanged, exactly as the platform delivered it to this
        // delegator.
        LifecycleDispatcher.dispatchTrimMemory(context, application, ProcessType.AD, level)
    }
}
