/*
 * Marked for the ":Launcher" process. When the app is created there, it registers an
 * AliPayDispatcher with HookRegistry for that process.
 */
package org.brivirel.hook.alipay

import android.app.Application
import android.content.Context
import app.core.common.HookRegistry
import com.nearme.instant.runtime.AppLifecycleDelegator
import org.brivirel.bridge.annotation.RunningProcess

@RunningProcess(name = ":Launcher")
class AppOnQuickProcess(context: Context, app: Application) : AppLifecycleDelegator(context, app) {
    override fun onAppCreate() {
        HookRegistry.register(AliPayDispatcher())
    }
}
