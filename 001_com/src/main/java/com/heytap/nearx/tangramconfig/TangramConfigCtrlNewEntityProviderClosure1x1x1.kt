/*
 * Listener whose int argument is ignored. When the trace state counts as existing or successful,
 * it passes the config's id, version and path to the entity provider's onConfigChanged; in any
 * other state it does nothing.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isSuccess

internal class TangramConfigCtrlNewEntityProviderClosure1x1x1(private val configTrace: ConfigTrace, private val provider: EntityProvider<*>)
    : (Int) -> Unit {
    override fun invoke(value: Int) {
        when {
            configTrace.state.isExist() || configTrace.state.isSuccess() ->
                provider.onConfigChanged(configTrace.configId, configTrace.configVersion, configTrace.configPath)
        }
    }

}
