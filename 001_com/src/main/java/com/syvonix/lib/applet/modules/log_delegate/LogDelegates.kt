package com.syvonix.lib.applet.modules.log_delegate

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.sdk.model.Performance

// The host app's own log sinks (local, remote, performance). Not in the tree: FinAppConfig names no delegate, so
// none is set and they take nothing; the SDK's own log (FLog) is configured by FLog.init.

object FLogDelegate {
    @JvmStatic
    fun configure(config: FinAppConfig) {}
}

object RemoteLogDelegate {
    @JvmStatic
    fun configure(config: FinAppConfig) {}
}

object LogDelegateManager {
    @JvmStatic
    fun logPerformance(info: FinAppInfo, performance: Performance) {}
}
