/*
 * No-argument function object that reports the request's first scope as not granted, then passes
 * apiName to disableAuthorized. The scope is reported even with a null callback; first() needs a
 * non-empty scope list.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

internal class RecordPermissionDisallowHandler(private val authManager: AppletScopeManager,
                                               private val request: ScopeRequest,
                                               private val callback: ICallback?,
                                               private val apiName: String) : () -> Unit {
    override fun invoke() {
        authManager.authResultCallback(request.requestScopeList.first().scope, false)
        if (null != callback) {
            disableAuthorized(callback, apiName)
        }
    }
}
