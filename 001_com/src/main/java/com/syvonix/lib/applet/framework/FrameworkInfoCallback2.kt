/*
 * Adapts FinSimpleCallback to a pair of function values so callers can supply plain lambdas.
 */
package com.syvonix.lib.applet.framework

import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.rest.model.FrameworkInfo

class FrameworkInfoCallback2(
    val onSuccessCallback: (FrameworkInfo) -> Unit,
    val onErrorCallback: (String, Int) -> Unit
) : FinSimpleCallback<FrameworkInfo>() {

    override fun onSuccess(result: FrameworkInfo) {
        onSuccessCallback(result)
    }

    override fun onError(code: Int, message: String?) {
        // Note the argument order: message first, then code; a null message becomes an empty
        // string.
        onErrorCallback(StringUtils2.nullToEmpty(message), code)
    }
}
