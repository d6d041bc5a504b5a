/*
 * Handles a scope the applet is not allowed to use: records the first requested scope as refused,
 * then reports disableAuthorized for apiName.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest

internal class ScopeDisallowedAction(
    private val manager: AppletScopeManager,
    private val request: ScopeRequest,
    private val callback: ICallback,
    private val apiName: String
) : () -> Unit {

    override fun invoke() {
        // requestScopeList must be non-empty for first() to succeed.
        manager.authResultCallback(request.requestScopeList.first().scope, false)
        disableAuthorized(callback, apiName)
    }

}
