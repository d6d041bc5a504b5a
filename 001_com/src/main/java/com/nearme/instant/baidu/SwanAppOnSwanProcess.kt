package com.nearme.instant.baidu

import android.app.Application
import android.content.Context
import com.baidu.swan.facade.init.SwanAppInitHelper
import com.baidu.ubc.UBCController
import com.nearme.instant.runtime.AppLifecycleDelegator
import org.brivirel.bridge.annotation.RunningProcess

/**
 * Sets the swan runtime up in the swan process ":swan" (its name chosen here), where smart
 * programs run: the UBC statistics the runtime reports through (this process is not their
 * server process) and the runtime's modules.
 */
@RunningProcess(name = ":swan")
class SwanAppOnSwanProcess(context: Context, app: Application) : AppLifecycleDelegator(context, app) {
    override fun onAppCreate() {
        UBCController.init(application, false, false, null)
        SwanAppInitHelper.tryInitModules()
    }
}
