/*
 * Lifecycle delegate marked to run in the ":ad" process, where app creation initializes the
 * AdManager singleton with the delegator's context.
 */
package app.core

import android.app.Application
import android.content.Context
import com.nearme.instant.runtime.AppLifecycleDelegator
import org.brivirel.bridge.annotation.RunningProcess

@RunningProcess(name = ":ad")
class GameAppLifecycle(context: Context, app: Application) : AppLifecycleDelegator(context, app) {
    override fun onAppCreate() {
        AdManager.getInstance().initInAdProcess(context)
    }
}
