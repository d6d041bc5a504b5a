/*
 * A callback on a state value that ignores its argument and notifies the provider with the traced
 * config's id, version and path, but only when the trace state counts as existing or successful.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isSuccess

internal class TangramConfigCtrlNewEntityProviderClosure1x1x1(private val configTrace: ConfigTrace, private val provider: EntityProvider<*>) : (Int) -> Unit {

  override operator fun invoke(state: Int) {
    if (configTrace.state.isExist || configTrace.state.isSuccess)
      provider.onConfigChanged(configTrace.configId, configTrace.configVersion,
          configTrace.configPath)
  }
}
