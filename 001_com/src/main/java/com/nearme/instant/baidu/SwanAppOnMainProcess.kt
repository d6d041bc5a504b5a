package com.nearme.instant.baidu

import android.app.Application
import android.content.Context
import com.baidu.swan.open.sofire.Sofire
import com.nearme.instant.runtime.AppLifecycleDelegator
import org.brivirel.bridge.annotation.RunningProcess

/**
 * Sets the swan host's security SDK (sofire) up in the main process: it gets the host's device
 * info through Sofire.
 */
@RunningProcess
class SwanAppOnMainProcess(context: Context, app: Application) : AppLifecycleDelegator(context, app) {
    override fun onAppCreate() {
        Sofire().initFH(context)
    }
}
